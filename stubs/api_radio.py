#!/usr/bin/env python3
"""Stand-in for the radio's API server (app/ApiRadio.php and app/pedidoMusical.php under
Config.ADMIN_PANEL_URL), which cannot be had here. It answers the app's form POSTs from the start
data in data.json beside it (or in the file given after the port) and keeps what is posted while it
runs. It prints the port it listens on, then each message or request it stores, one JSON line each.

Usage: python3 stubs/api_radio.py [PORT [DATA]]   (0 or nothing picks a free port)"""
import json
import os
import sys
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import parse_qs, urlsplit

DATA = None
PEDIDOS = []


def guardar(lista, item):
    lista.append(item)
    print(json.dumps(item, ensure_ascii=False), flush=True)


def api_radio(query, form):
    if 'get_menu' in query or 'get_MenuApp' in form:
        return [DATA['menu']]
    if 'get_mural' in form:
        return DATA['mural']
    if 'set_mural' in form:
        nome, mensagem = form.get('nome', '').strip(), form.get('mensagem', '').strip()
        if not nome or not mensagem:
            return {'resposta': 'Informe nome e mensagem'}
        ids = [m['id'] for m in DATA['mural']]
        guardar(DATA['mural'], {'id': max(ids, default=0) + 1, 'nome': nome, 'mensagem': mensagem})
        return {'resposta': 'Mensagem enviada'}
    if 'get_progamacao' in form:
        return DATA['progamacao']
    if 'get_promocoes' in form:
        return DATA['promocoes']
    return None


def pedido_musical(form):
    if any(not form.get(k, '').strip() for k in ('nome', 'cidade', 'mensagem')):
        return {'resposta': 'ErroInsert'}
    guardar(PEDIDOS, {k: form.get(k, '') for k in ('tipoPedido', 'nome', 'email', 'cidade', 'uf', 'mensagem')})
    return {'resposta': 'Sucesso'}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        if url.path == '/app/ApiRadio.php':
            answer = api_radio(parse_qs(url.query), form)
        elif url.path == '/app/pedidoMusical.php':
            answer = pedido_musical(form)
        else:
            answer = None
        if answer is None:
            self.send_error(404)
            return
        out = json.dumps(answer, ensure_ascii=False).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(out)))
        self.end_headers()
        self.wfile.write(out)


if __name__ == '__main__':
    dados = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')
    with open(dados, encoding='utf-8') as f:
        DATA = json.load(f)
    server = HTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
