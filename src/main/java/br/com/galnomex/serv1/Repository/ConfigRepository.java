/*
 * Reads and updates the named settings rows of tb_config. GetConfig loads a row by its ra_nomecfg
 * name, while Atualizar writes a model back by its id_config. A model passed to Atualizar should
 * therefore come from GetConfig, so that it carries a valid id.
 */
package br.com.galnomex.serv1.Repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.galnomex.serv1.Model.ConfigModel;

public class ConfigRepository
{
    DatabaseUtil databaseUtil;

    public ConfigRepository(Context context)
    {
        databaseUtil = new DatabaseUtil(context);
    }


    /**
     * All five text columns are overwritten, including ra_nomecfg, so a null field in the model
     * becomes NULL in the row. An id_config that matches no row changes nothing.
     */
    public void Atualizar(ConfigModel config) {
        ContentValues contentValues = new ContentValues();  // Mapeando os campos e valores da tabela
        contentValues.put("ra_nomecfg", config.getRa_nomecfg());
        contentValues.put("ra_configuracao", config.getRa_configuracao());
        contentValues.put("ra_informacao", config.getRa_informacao());
        contentValues.put("ra_complemento", config.getRa_complemento());
        contentValues.put("ra_controle", config.getRa_controle());
        // Atualizando no banco
        databaseUtil.GetConexaoDataBase().update("tb_config", contentValues, "id_config = ?", new String[]{Integer.toString(config.getId_config())});
        databaseUtil.close();
    }



    /**
     * A row with this name must exist, because the fields are read straight from the first cursor
     * row. When several rows share a name, such as "operadora", only the first row the cursor
     * gives is returned.
     */
    public ConfigModel GetConfig(String ra_nomecfg)
    {
        String strquery="SELECT * FROM tb_config WHERE ra_nomecfg= ?";
        Cursor cursor=databaseUtil.GetConexaoDataBase().rawQuery(strquery, new String[]{String.valueOf(ra_nomecfg)});
        cursor.moveToFirst();
        ConfigModel config =new ConfigModel();
        config.setId_config(cursor.getInt(cursor.getColumnIndex("id_config")));
        config.setRa_nomecfg(cursor.getString(cursor.getColumnIndex("ra_nomecfg")));
        config.setRa_configuracao(cursor.getString(cursor.getColumnIndex("ra_configuracao")));
        config.setRa_informacao(cursor.getString(cursor.getColumnIndex("ra_informacao")));
        config.setRa_complemento(cursor.getString(cursor.getColumnIndex("ra_complemento")));
        config.setRa_controle(cursor.getString(cursor.getColumnIndex("ra_controle")));
        cursor.close();
        databaseUtil.close();
        return config;

    }
}
