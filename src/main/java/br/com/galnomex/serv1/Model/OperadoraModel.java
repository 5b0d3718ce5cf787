/*
 * Plain holder for one carrier, filled through setters. The code and name have no getters, so they
 * can only be read from the fields themselves; the APN address, user and password have both a
 * getter and a setter, with no checks.
 */
package br.com.galnomex.serv1.Model;

/**
 * A mobile carrier and its APN settings; SpinnerOperadoras reads the field "nome" by name.
 */
public class OperadoraModel {
    private int codOperadora;
    private String nome;
    private String enderecoApn;
    private String usuario;
    private String senha;

    public void setCodOperadora(int codOperadora) {
        this.codOperadora = codOperadora;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEnderecoApn() {
        return enderecoApn;
    }

    public void setEnderecoApn(String enderecoApn) {
        this.enderecoApn = enderecoApn;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }
}
