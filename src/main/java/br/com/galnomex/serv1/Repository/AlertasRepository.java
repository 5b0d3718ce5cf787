/*
 * Reads and writes alert rows in the tb_alertas table through a DatabaseUtil helper that each
 * repository instance creates for itself. Each method gets the writable database from
 * GetConexaoDataBase, runs one query or change, and closes the helper before returning, so the
 * next call reopens the database. Both reads turn each cursor row into a new AlertaModel. Salvar
 * inserts one alert and ExcluirTudo clears the table.
 */
package br.com.galnomex.serv1.Repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.galnomex.serv1.Model.AlertaModel;

import java.util.ArrayList;
import java.util.List;

public class AlertasRepository
{
    DatabaseUtil databaseUtil;

    public AlertasRepository(Context context)
    {
        databaseUtil = new DatabaseUtil(context);
    }
    /**
     * Returns every alert, newest first, because id_alerta is an autoincrement key sorted
     * descending. On an empty table moveToFirst finds no row and isAfterLast is already true, so
     * the loop is skipped and an empty list is returned.
     */
    public List<AlertaModel> SelecionarTodos() {
        List<AlertaModel> notificacoes = new ArrayList<>();
        String strQuery = " SELECT id_alerta,    " +
                "        id_device,   " +
                "        ra_device_name, " +
                "        ra_alerta,   " +
                "        ra_datahora" +
                "  FROM  tb_alertas     " +
                " ORDER BY id_alerta DESC  ";
        Cursor cursor = databaseUtil.GetConexaoDataBase().rawQuery(strQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AlertaModel modAlerta = new AlertaModel();
            // Pegar o id
            modAlerta.setId_alerta(cursor.getInt(cursor.getColumnIndex("id_alerta")));
            modAlerta.setId_device(cursor.getLong(cursor.getColumnIndex("id_device")));
            modAlerta.setRa_device_name(cursor.getString(cursor.getColumnIndex("ra_device_name")));
            modAlerta.setRa_alerta(cursor.getString(cursor.getColumnIndex("ra_alerta")));
            modAlerta.setRa_datahora(cursor.getString(cursor.getColumnIndex("ra_datahora")));
            notificacoes.add(modAlerta);
            cursor.moveToNext();
        }
        cursor.close();
        databaseUtil.close();
        return notificacoes;
    }
    /**
     * Returns the alerts of one device, oldest first (ascending id_alerta), the reverse of
     * SelecionarTodos. The id is joined into the SQL text, so device 42 gives WHERE id_device=42.
     * A null id becomes id_device=null, which matches no row and yields an empty list.
     */
    public List<AlertaModel> SelecionarAlertasDispositivo(Long id_device) {
        String filtro=" WHERE  id_device="+id_device;
        List<AlertaModel> notificacoes = new ArrayList<>();
        String strQuery = " SELECT id_alerta,            " +
                "        id_device,           " +
                "        ra_device_name,         " +
                "        ra_alerta,           " +
                "        ra_datahora"+
                "  FROM  tb_alertas      " +
                filtro+
                " ORDER BY id_alerta   ";
        Cursor cursor = databaseUtil.GetConexaoDataBase().rawQuery(strQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AlertaModel modAlerta = new AlertaModel();
            // Pegar o id
            modAlerta.setId_alerta(cursor.getInt(cursor.getColumnIndex("id_alerta")));
            modAlerta.setId_device(cursor.getLong(cursor.getColumnIndex("id_device")));
            modAlerta.setRa_device_name(cursor.getString(cursor.getColumnIndex("ra_device_name")));
            modAlerta.setRa_alerta(cursor.getString(cursor.getColumnIndex("ra_alerta")));
            modAlerta.setRa_datahora(cursor.getString(cursor.getColumnIndex("ra_datahora")));
            notificacoes.add(modAlerta);
            cursor.moveToNext();
        }
        cursor.close();
        databaseUtil.close();
        return notificacoes;
    }

    /**
     * A null where clause makes delete remove every alert row.
     */
    public void ExcluirTudo()
    {
        databaseUtil.GetConexaoDataBase().delete("tb_alertas", null, null);
        databaseUtil.close();
    }

    public void Salvar(AlertaModel modAlerta)
    {
        // Mapeando os campos e valores da tabela
        ContentValues contentValues = new ContentValues();

        // id_alerta is not put here, so SQLite assigns the next autoincrement value and any id
        // already set in the model is not used.
        contentValues.put("id_device", modAlerta.getId_device());
        contentValues.put("ra_device_name", modAlerta.getRa_device_name());
        contentValues.put("ra_alerta", modAlerta.getRa_alerta());
        contentValues.put("ra_datahora", modAlerta.getRa_datahora());

        //inserindo no banco
        databaseUtil.GetConexaoDataBase().insert("tb_alertas", null, contentValues);
        databaseUtil.close();

    }


}
