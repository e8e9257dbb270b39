/*
 * Holds one promotion that Promocoes parses from the server's JSON; the list rows show only its
 * title and description.
 */
package br.com.nornevel.models;

public class Promocao {
    private int id;
    private String titulo;
    private String descricao;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
