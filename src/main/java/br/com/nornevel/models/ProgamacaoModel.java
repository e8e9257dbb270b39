/*
 * Holds one schedule entry: the day it belongs to and its description. ProgamacaoTabAdapter groups
 * entries by that day into tab pages.
 */
package br.com.nornevel.models;

public class ProgamacaoModel {
    private int id;
    private String dia;
    private String descricao;

    public void setId(int id) {
        this.id = id;
    }

    /** Day of the week as the API sends it: "0" is DOM ... "6" is SAB. */
    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
