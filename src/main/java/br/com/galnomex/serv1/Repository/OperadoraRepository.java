/*
 * Reads the operator rows, that is the tb_config rows whose ra_nomecfg is "operadora", either as
 * OperadoraModel objects or as a plain list of names. The columns map ra_configuracao to name,
 * ra_informacao to APN address, ra_complemento to user and ra_controle to password, matching the
 * way DatabaseUtil seeds them. Every method closes the helper before returning.
 */
package br.com.galnomex.serv1.Repository;

import android.content.Context;
import android.database.Cursor;

import br.com.galnomex.serv1.Model.OperadoraModel;

import java.util.ArrayList;
import java.util.List;

public class OperadoraRepository
{
    DatabaseUtil databaseUtil;

    public OperadoraRepository(Context context)
    {
        databaseUtil = new DatabaseUtil(context);
    }
    /**
     * Looks up by id_config alone and does not check ra_nomecfg, so the id of a settings row also
     * yields a model filled from that row. A row with the given id must exist, because the first
     * cursor row is read directly. On a fresh database the operator ids are 1 to 24.
     */
    public OperadoraModel GetOperadora(int operadora)
    {
        String strquery="SELECT * FROM tb_config WHERE id_config= \""+operadora+"\"";
        Cursor cursor=databaseUtil.GetConexaoDataBase().rawQuery(strquery, null);
        cursor.moveToFirst();
        OperadoraModel operadoraModel =new OperadoraModel();
        operadoraModel.setCodOperadora(cursor.getInt(cursor.getColumnIndex("id_config")));
        operadoraModel.setEnderecoApn(cursor.getString(cursor.getColumnIndex("ra_informacao")));
        operadoraModel.setUsuario(cursor.getString(cursor.getColumnIndex("ra_complemento")));
        operadoraModel.setSenha(cursor.getString(cursor.getColumnIndex("ra_controle")));
        operadoraModel.setNome(cursor.getString(cursor.getColumnIndex("ra_configuracao")));
        cursor.close();
        databaseUtil.close();
        return operadoraModel;
    }

    /**
     * Returns the operators in id_config order, the same order GetArray uses, so position i in one
     * list matches position i in the other. The list is empty when no operator rows exist.
     */
    public List<OperadoraModel> SelecionarTodos()
    {

        List<OperadoraModel> operadoras = new ArrayList<>();

        String strQuery = " SELECT id_config,    " +
                "        ra_nomecfg,   " +
                "        ra_informacao, " +
                "        ra_configuracao,   " +
                "        ra_controle, " +
                "        ra_complemento " +
                "  FROM  tb_config     " +
                "  WHERE  ra_nomecfg = \"operadora\"     " +
                " ORDER BY id_config   ";
        Cursor cursor = databaseUtil.GetConexaoDataBase().rawQuery(strQuery, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            OperadoraModel operadora = new OperadoraModel();
            operadora.setCodOperadora(cursor.getInt(cursor.getColumnIndex("id_config")));
            operadora.setEnderecoApn(cursor.getString(cursor.getColumnIndex("ra_informacao")));
            operadora.setUsuario(cursor.getString(cursor.getColumnIndex("ra_complemento")));
            operadora.setSenha(cursor.getString(cursor.getColumnIndex("ra_controle")));
            operadora.setNome(cursor.getString(cursor.getColumnIndex("ra_configuracao")));

            operadoras.add(operadora);
            cursor.moveToNext();
        }
        cursor.close();

        databaseUtil.close();

        return operadoras;
    }
    /**
     * Returns only the operator names, as a raw ArrayList of Strings. On a freshly seeded database
     * index 0 is the row with id_config 1, so GetOperadora(index + 1) reads the same operator.
     */
    public ArrayList GetArray()
    {

        ArrayList<String> operadoras = new ArrayList<>();

        String strQuery = " SELECT ra_configuracao   " +
                "  FROM  tb_config     " +
                "  WHERE  ra_nomecfg = \"operadora\"     " +
                " ORDER BY id_config   ";
        Cursor cursor = databaseUtil.GetConexaoDataBase().rawQuery(strQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            operadoras.add(cursor.getString(cursor.getColumnIndex("ra_configuracao")));
            cursor.moveToNext();
        }
        cursor.close();
        databaseUtil.close();
        return operadoras;
    }
}
