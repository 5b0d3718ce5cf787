/*
 * Spinner adapter over a list of OperadoraModel items. Each row's text is built by reading named
 * fields through reflection and joining their values with " - ". getView and getDropDownView both
 * go through createResource and differ only in the platform layout they inflate. A ViewHolder kept
 * in each row's tag lets recycled rows reuse their TextView. The type parameter T is used only to
 * cast items when they are read.
 */
package br.com.galnomex.serv1.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import br.com.galnomex.serv1.Model.OperadoraModel;

import java.lang.reflect.Field;
import java.util.List;

public class SpinnerOperadoras<T> extends BaseAdapter implements SpinnerAdapter {

    private static final String SEPARADOR_PADRAO = " - ";
    private List<OperadoraModel> lista;
    private String[] camposDescricao;
    private LayoutInflater meuLayoutInflater;

    public SpinnerOperadoras(Context context, List<OperadoraModel> lista, String[] camposDescricao) {
        this.lista = lista;
        this.camposDescricao = camposDescricao;
        this.meuLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public T getItem(int position) {

        // Unchecked cast: a wrong T is not caught here but fails with ClassCastException where the
        // caller stores the result.
        return (T) lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createResource(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }



    public View createResource(int position, View convertView, final ViewGroup parent, int resourceLayout){
        final StringBuilder descricao = new StringBuilder();

        // For fields {"nome", "codigo"} holding "A" and 15, the text is "A - 15"; no separator
        // follows the last field, and an empty array gives an empty row.
        for(int i = 0; i < camposDescricao.length; i++) {
            T objetoAtual = (T) lista.get(position);
            final Object nomeAtualDoCampo = obterValorDoCampoProcurado(objetoAtual, camposDescricao[i]);
            // A field that is missing or unreadable, or whose value is null, arrives here as null,
            // and toString then throws NullPointerException.
            descricao.append(nomeAtualDoCampo.toString());
            if(i != camposDescricao.length - 1) {
                descricao.append(SEPARADOR_PADRAO);
            }
        }
        ViewHolder holder = null;
        // A recycled view must come from this adapter, since its tag is cast to ViewHolder.
        if(convertView == null) {
            convertView = meuLayoutInflater.inflate(resourceLayout, parent, false);
            holder = new ViewHolder();
            holder.descricao = convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.descricao.setText(descricao.toString());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createResource(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    private Object obterValorDoCampoProcurado(T objetoAtual, String nomeCampoProcurado) {
        Object retorno = null;
        try {
            // getDeclaredField sees only fields declared on the item's own runtime class, not
            // inherited ones.
            final Field campoProcurado = objetoAtual.getClass().getDeclaredField(nomeCampoProcurado);
            if(!campoProcurado.isAccessible()) {
                campoProcurado.setAccessible(true);
            }
            retorno = campoProcurado.get(objetoAtual);
        } catch (SecurityException e) {
            // Each of the four failures is logged with the field and class name and leaves the
            // result null.
            Log.e(getClass().getName(), nomeCampoProcurado + " da classe" + objetoAtual.getClass().getName());
        } catch (IllegalArgumentException e) {
            Log.e(getClass().getName(), nomeCampoProcurado + " da classe" + objetoAtual.getClass().getName());
        } catch (IllegalAccessException e) {
            Log.e(getClass().getName(), nomeCampoProcurado + " da classe" + objetoAtual.getClass().getName());
        } catch (NoSuchFieldException e) {
            Log.e(getClass().getName(), nomeCampoProcurado + " da classe" + objetoAtual.getClass().getName());
        }
        return retorno;
    }

    public class ViewHolder{
        public TextView descricao;
    }
}
