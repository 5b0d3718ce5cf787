/*
 * Stores tracker devices in tb_rastreador and turns rows back into Device objects. The table has
 * two keys. id_plataforma holds the Device id, which Salvar writes, Atualizar matches on and the
 * lookups return. id_rastreador is the local autoincrement key, which Excluir and GetRastreador
 * match on. Every method opens the database through the helper and closes it before returning.
 */
package br.com.galnomex.serv1.Repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.galnomex.serv1.Model.Device;

import java.util.ArrayList;
import java.util.List;

public class RastreadorRepository
{
    DatabaseUtil databaseUtil;

    public RastreadorRepository(Context context)
    {
        databaseUtil = new DatabaseUtil(context);
    }

    /**
     * Always inserts a new row, even when a row with the same id_plataforma exists, because that
     * column has no unique constraint. SQLite assigns id_rastreador.
     */
    public void Salvar(Device rastreador) {
        //Mapeando os campos e valores da tabela
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_plataforma", rastreador.getId());
        contentValues.put("ra_name", rastreador.getName());
        contentValues.put("ra_phone", rastreador.getPhone());
        contentValues.put("ra_uniqueid", rastreador.getUniqueId());
        contentValues.put("ra_category", rastreador.getCategory());
        contentValues.put("ra_model", rastreador.getModel());
        // Inserindo no banco
        databaseUtil.GetConexaoDataBase().insert("tb_rastreador", null, contentValues);
        databaseUtil.close();
    }

    /**
     * The row is found by its platform id, the id that Salvar stores and the lookups return. A
     * device with no such row changes nothing and raises no error.
     */
    public void Atualizar(Device rastreador)
    {
        // Mapeando os campos e valores da tabela
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_plataforma", rastreador.getId());
        contentValues.put("ra_name", rastreador.getName());
        contentValues.put("ra_phone", rastreador.getPhone());
        contentValues.put("ra_uniqueid", rastreador.getUniqueId());
        contentValues.put("ra_category", rastreador.getCategory());
        contentValues.put("ra_model", rastreador.getModel());
        // Atualizando no banco
        databaseUtil.GetConexaoDataBase().update("tb_rastreador", contentValues, "id_plataforma = ?", new String[]{Long.toString(rastreador.getId())});
        databaseUtil.close();
    }

    /**
     * Removes every tracker row. AUTOINCREMENT keeps counting afterwards, so later rows do not
     * reuse old id_rastreador values.
     */
    public void ExcluirTudo()
    {
        databaseUtil.GetConexaoDataBase().delete("tb_rastreador", null, null);
        databaseUtil.close();
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has that id_rastreador. The key
     * is the local one, not the id a returned Device carries.
     */
    public Integer Excluir(int id)
    {
        // Excluindo da tabela de rastreadores
        int rs = databaseUtil.GetConexaoDataBase().delete("tb_rastreador", "id_rastreador = ?", new String[]{Integer.toString(id)});
        databaseUtil.close();

        return rs;
    }

    /**
     * Matches on id_rastreador but fills the Device id from id_plataforma, so the returned id
     * usually differs from the argument. A row with that id must exist, because the first cursor
     * row is read directly.
     */
    public Device GetRastreador(int id)
    {
        String strquery="SELECT * FROM tb_rastreador WHERE id_rastreador= "+id;
        Cursor cursor=databaseUtil.GetConexaoDataBase().rawQuery(strquery, null);
        cursor.moveToFirst();
        Device rastreador=new Device();
        rastreador.setId(cursor.getLong(cursor.getColumnIndex("id_plataforma")));
        rastreador.setName(cursor.getString(cursor.getColumnIndex("ra_name")));
        rastreador.setPhone(cursor.getString(cursor.getColumnIndex("ra_phone")));
        rastreador.setUniqueId(cursor.getString(cursor.getColumnIndex("ra_uniqueid")));
        rastreador.setCategory(cursor.getString(cursor.getColumnIndex("ra_category")));
        rastreador.setModel(cursor.getString(cursor.getColumnIndex("ra_model")));
        cursor.close();
        databaseUtil.close();
        return rastreador;
    }

    /**
     * Returns all trackers sorted by ra_name. id_rastreador is not selected, so each Device
     * carries only its platform id. An empty table gives an empty list.
     */
    public List<Device> SelecionarTodos()
    {
        List<Device> rastreadores = new ArrayList<>();
        String strQuery = " SELECT id_plataforma,  "+
                "        ra_name,        " +
                "        ra_phone,       " +
                "        ra_uniqueid,    " +
                "        ra_category,    " +
                "        ra_model        " +
                "  FROM  tb_rastreador   " +
                " ORDER BY ra_name ";
        Cursor cursor = databaseUtil.GetConexaoDataBase().rawQuery(strQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Device rastreador = new Device();
            rastreador.setId(cursor.getLong(cursor.getColumnIndex("id_plataforma")));
            rastreador.setName(cursor.getString(cursor.getColumnIndex("ra_name")));
            rastreador.setPhone(cursor.getString(cursor.getColumnIndex("ra_phone")));
            rastreador.setUniqueId(cursor.getString(cursor.getColumnIndex("ra_uniqueid")));
            rastreador.setCategory(cursor.getString(cursor.getColumnIndex("ra_category")));
            rastreador.setModel(cursor.getString(cursor.getColumnIndex("ra_model")));

            rastreadores.add(rastreador);
            cursor.moveToNext();
        }
        cursor.close();
        databaseUtil.close();
        return rastreadores;
    }
}
