/*
 * Carries one configuration record as a plain mutable bean: an integer id_config and five String
 * fields, from ra_nomecfg to ra_controle. Each getter and setter stores and returns the value as
 * given, with no validation or defaults, so every String is null until set.
 */
package br.com.galnomex.serv1.Model;

public class ConfigModel {
    /**
     * Stays 0 until setId_config is called.
     */
    private int id_config;
    private String ra_nomecfg;
    private String ra_configuracao;
    private String ra_informacao;
    private String ra_complemento;
    private String ra_controle;

    public int getId_config() {
        return id_config;
    }

    public void setId_config(int id_config) {
        this.id_config = id_config;
    }

    public String getRa_nomecfg() {
        return ra_nomecfg;
    }

    public void setRa_nomecfg(String ra_nomecfg) {
        this.ra_nomecfg = ra_nomecfg;
    }

    public String getRa_configuracao() {
        return ra_configuracao;
    }

    public void setRa_configuracao(String ra_configuracao) {
        this.ra_configuracao = ra_configuracao;
    }

    public String getRa_informacao() {
        return ra_informacao;
    }

    public void setRa_informacao(String ra_informacao) {
        this.ra_informacao = ra_informacao;
    }

    public String getRa_complemento() {
        return ra_complemento;
    }

    public void setRa_complemento(String ra_complemento) {
        this.ra_complemento = ra_complemento;
    }

    public String getRa_controle() {
        return ra_controle;
    }

    public void setRa_controle(String ra_controle) {
        this.ra_controle = ra_controle;
    }
}
