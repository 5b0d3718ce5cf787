/*
 * Defines the schema and seed data of the app's SQLite database and hands out connections to the
 * repositories. SQLiteOpenHelper calls onCreate when the database file does not exist yet, and
 * onUpgrade when the stored version is below VERSAO_BASE_DE_DADOS; both run during the helper's
 * open call. onCreate creates the three tables first and only then fills tb_config. That table
 * holds both the operator rows and the named settings rows, and ra_nomecfg tells them apart. Each
 * step catches and prints its own exception, so a failing step does not stop the steps after it.
 */
package br.com.galnomex.serv1.Repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseUtil extends SQLiteOpenHelper
{
    // Nome da base de dados
    private static final String NOME_BASE_DE_DADOS = "apptraccar.db";

    // versão da base de dados.
    private static final int VERSAO_BASE_DE_DADOS = 19;
    /**
     * SQLiteOpenHelper compares the version passed here with the stored one. For example, raising
     * VERSAO_BASE_DE_DADOS to 20 would call onUpgrade with oldVersion 19 on existing databases,
     * and the current check would then add nothing.
     */
    public DatabaseUtil(Context context)
    {
        super(context, NOME_BASE_DE_DADOS, null, VERSAO_BASE_DE_DADOS);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Tabela de configuracoes
        CriarTabelaConfig(database);
        // Tabela de Rastreadores
        CriaTBRastreador(database);
        CriarTabelaNotificacoes(database);

        // The operators are inserted before any settings row. On a fresh database where every
        // insert succeeds, they take id_config 1 to 24, and userPlataforma, configuracoes and
        // pedeSenha follow at 25, 26 and 27.
        InserirOperadoras(database);
        // Registro de usuário da plataforma
        InserirUsuarioSenhaConfig(database);
        InserirRegistroConfigMapa(database);

        PedeSenhaApp(database);

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any stored version below 19 gets the pedeSenha row here, while a new database gets it
        // from onCreate, so either path inserts it once. The tables and all other rows are left as
        // they are.
        if (oldVersion < 19) {

            PedeSenhaApp(database);

        }

    }
    private void CriarTabelaConfig(SQLiteDatabase database)
    {
        String create_table = " CREATE TABLE tb_config (" +
                "        id_config       INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "        ra_nomecfg      TEXT          NOT NULL,            " +
                "        ra_configuracao TEXT                  ,            " +
                "        ra_informacao   TEXT                  ,            " +
                "        ra_complemento  TEXT                  ,            " +
                "        ra_controle     TEXT)                              ";
        try {
            database.execSQL(create_table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void CriarTabelaNotificacoes(SQLiteDatabase database)
    {
        String create_table = " CREATE TABLE tb_alertas (" +
                "        id_alerta       INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "        id_device       INTEGER       NOT NULL,            " +
                "        ra_device_name  TEXT                  ,            " +
                "        ra_alerta       TEXT                  ,            " +
                "        ra_datahora     TEXT)                              ";
        try
        {
            database.execSQL(create_table);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * id_rastreador is the local key. id_plataforma holds the Device id that RastreadorRepository
     * stores and that Atualizar matches on.
     */
    private void CriaTBRastreador(SQLiteDatabase database)
    {

        String create_table = " CREATE TABLE tb_rastreador (" +
                " id_rastreador  INTEGER PRIMARY KEY AUTOINCREMENT,  " +
                " id_plataforma  INTEGER, " +
                " ra_name         TEXT,   " +
                " ra_phone        TEXT,   " +
                " ra_uniqueid     TEXT,   "+
                " ra_category     TEXT,   "+
                " ra_contact      TEXT,   "+
                " ra_model        TEXT)   ";

        try {
            database.execSQL(create_table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Seeds the userPlataforma row with empty ra_informacao and ra_complemento, while
     * ra_configuracao and ra_controle stay NULL.
     */
    private void InserirUsuarioSenhaConfig(SQLiteDatabase database)
    {
        String strInsert=" INSERT INTO tb_config ("+
                " ra_nomecfg, ra_informacao, ra_complemento) "+
                " VALUES (\"userPlataforma\", \"\", \"\")      ";
        try {
            database.execSQL(strInsert);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Seeds the configuracoes row with a default value in each of its four value columns.
     */
    private void InserirRegistroConfigMapa(SQLiteDatabase database)
    {
        String strInsert=" INSERT INTO tb_config ("+
                " ra_nomecfg, ra_informacao, ra_complemento, ra_configuracao, ra_controle) "+
                " VALUES (\"configuracoes\", \"notificacao_on\",\"mapa_normal\",\"traffic_off\",\"legenda_off\")      ";
        try {
            database.execSQL(strInsert);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the helper's writable database, opening it first if it is closed, which also runs
     * onCreate or onUpgrade when needed. The repositories close it again after each operation.
     */
    public SQLiteDatabase GetConexaoDataBase()
    {
        return getWritableDatabase();
    }
    /**
     * Does the same as close(); the repositories shown call close() directly.
     */
    public void GetFimConexaoDatabase()
    {
        close();
    }
    /**
     * Each entry lists a name, an APN address, a user and a password, in that order. They are
     * stored in ra_configuracao, ra_informacao, ra_complemento and ra_controle, the same columns
     * OperadoraRepository reads back as name, APN, user and password.
     */
    private void InserirOperadoras(SQLiteDatabase database)
    {


        // The whole loop shares one try block. If one insert throws, the entries after it are not
        // inserted, and the rows already inserted remain.
        try {
            ArrayList<String[]> operadoras = new ArrayList<String[]>();
            operadoras.add(new String[]{"Eseye Agilis","eseye1","",""});
            operadoras.add(new String[]{"Vivo Smart","smart.m2m.vivo.com.br","vivo","vivo"});
            operadoras.add(new String[]{"TIM Agilis","agilis.br","",""});
            operadoras.add(new String[]{"Vivo Agilis","nexxs.vivo.com.br","vivo","vivo"});
            operadoras.add(new String[]{"CLARO Agilis","ciklo.claro.com.br","claro","claro"});
            operadoras.add(new String[]{"Vivo Virtueyes","virtueyes.vivo.com.br","vivo","vivo"});
            operadoras.add(new String[]{"Tim Virtueyes","virtueyes.tim.br","tim","tim"});
            operadoras.add(new String[]{"Claro Virtueyes","virtueyes.claro.com.br","claro","claro"});
            operadoras.add(new String[]{"Vodafone","m2m.vodafone.br","vodafone","vodafone"});
            operadoras.add(new String[]{"PortoConecta Allcon","allcom.br","allcom","allcom"});
            operadoras.add(new String[]{"Claro Allcom","allcom.claro.com.br","allcom","allcom"});
            operadoras.add(new String[]{"VIVO Allcom","allcom.vivo.com.br","allcom","allcom"});
            operadoras.add(new String[]{"Claro TMDATA","tmdata.claro.com.br","tmdata","tmdata"});
            operadoras.add(new String[]{"VIVO TMDATA","tmdata.vivo.com.br","tmdata","tmdata"});
            operadoras.add(new String[]{"TIM TMDATA","tmdata.tim.br","tmdata","tmdata"});
            operadoras.add(new String[]{"Porto Seguro","sat.pc.br","porto","porto"});
            operadoras.add(new String[]{"WiseLink","wl.vivo.com.br","vivo","vivo"});
            operadoras.add(new String[]{"TransMeet","transmeet.br","vivo","vivo"});
            operadoras.add(new String[]{"Vivo Nexxs","nexxs.vivo.com.br","vivo","vivo"});
            operadoras.add(new String[]{"Chips Linksolutions","linksolutions.br","link","link"});
            operadoras.add(new String[]{"Vivo","zap.vivo.com.br","vivo","vivo"});
            operadoras.add(new String[]{"Claro","claro.com.br","claro","claro"});
            operadoras.add(new String[]{"Tim","tim.br","tim","tim"});
            operadoras.add(new String[]{"Oi","gprs.oi.com.br","oi","oi"});
            for(int c=0;c<operadoras.size();c++) {
                String valores = " VALUES (\"operadora\", \"" + operadoras.get(c)[0] + "\",\"" + operadoras.get(c)[1] + "\",\"" + operadoras.get(c)[2] + "\",\"" + operadoras.get(c)[3]+ "\")      ";
                String strInsert = " INSERT INTO tb_config ( ra_nomecfg, ra_configuracao, ra_informacao, ra_complemento, ra_controle) " + valores;
                database.execSQL(strInsert);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds the pedeSenha row with "nao" in all four value columns. onCreate and onUpgrade both
     * call it.
     */
    private void PedeSenhaApp(SQLiteDatabase database)
    {
        String strInsert=" INSERT INTO tb_config ("+
                " ra_nomecfg, ra_configuracao, ra_informacao, ra_complemento, ra_controle) "+
                " VALUES (\"pedeSenha\", \"nao\", \"nao\", \"nao\", \"nao\")      ";
        try {
            database.execSQL(strInsert);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
