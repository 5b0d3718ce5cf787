/*
 * Sends each text in a list as a separate HTTP request to a messaging URL, addressed to one phone
 * number, on a background AsyncTask, then shows the number of failed sends in a toast.
 * SendSmsEseye stores the phone, the list and the context in instance fields and then starts the
 * task, which reads those fields, so they must be set before execute. Before each text goes into
 * the query string, its accented letters are folded to plain ones and a few reserved characters
 * are percent-escaped.
 */
package br.com.galnomex.serv1.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import br.com.galnomex.serv1.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlertasUteis extends Activity {

    public static final int NOTIFICATION_ID = 1;
    String comando;
    public Context context;
    List<String> comandoSenha;
    /**
     * Error count of the latest run; reset to zero at the start of each background pass and read
     * by the toast afterwards.
     */
    public int erroEseye = 0;
    public ConectaHttpGet jParser;
    private String json;
    String phoneRastreador, telefone;
    /**
     * Taken from the system property eseye.url when set; each request appends the destination
     * number, "&text=" and the escaped command.
     */
    String urlEseye = System.getProperty("eseye.url", "https://messaging.eseye.com/?username=YOUR_USERNAME&password=YOUR_PASSWORD&destination=");
    private String intervaloSMS = "20";
    private int total = 0;
    private int PROGRESSO = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The list reference is stored as given and only read later on the worker thread.
     */
    public void SendSmsEseye(Context _context, String phoneNumber, List<String> comandoSenhas) {
        telefone = phoneNumber;
        comandoSenha = comandoSenhas;
        context = _context;
        jParser = new ConectaHttpGet();
        new TaskEnvioSmsEseye(context).execute();
    }

    private class TaskEnvioSmsEseye extends AsyncTask<Object, Object, String> {

        public TaskEnvioSmsEseye(Context _context) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... parametros) {
            int i;
            comando = "";
            erroEseye = 0;
            for (i = 0; i < comandoSenha.size(); i++) {
                try {
                    comando = trocaCaracteresEspeciais(comandoSenha.get(i));
                    json = jParser.getJSONFromUrl(urlEseye + telefone + "&text=" + comando);
                    // A reply counts as success only when the body is exactly OK! in double quotes
                    // followed by a newline; any other reply, e.g. one without the newline, adds
                    // one error.
                    if (!json.equals("\"OK!\"\n")) {
                        erroEseye = erroEseye + 1;
                    }
                } catch (Exception e) {
                    // A failed request counts as one error too, and the next command is still
                    // sent.
                    erroEseye = erroEseye + 1;
                    e.printStackTrace();
                }
            }
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String resultado) {
            // Runs on the UI thread after the loop and uses the outer context field, not the
            // constructor's argument.
            Toast.makeText(context, context.getString(R.string.txt_enviado) + "Total de Erros: " + erroEseye, Toast.LENGTH_LONG)
                    .show();
            super.onPostExecute(resultado);
        }

    }

    private static String trocaCaracteresEspeciais(String texto) {
        String saida = null;
        if (texto == null) return null;
        else if (texto.isEmpty()) return texto;
        saida = texto;
        // Mapeamento de caracteres especiais/reservados
        String espChars = "ÁÉÍÓÚáéíóúÂÊÎÔÛâêîôûÃÕÇçÃãÕõÀÈÌÒÙàèìòùÄËÏÖÜäëïöü";
        String subst = "AEIOUaeiouAEIOUaeiouAOCcAaOoAEIOUaeiouAEIOUaeiou";
        String regexp = "[" + espChars + "]";
        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(saida);
        // percorre a string trocando os caracteres acentuados pela letra sem acento
        while (matcher.find()) {
            // The matcher scans the text as it was before any replacement, yet its positions still
            // fit saida, because each replace swaps one char for one char and keeps the length.
            char ch = saida.charAt(matcher.start());
            // posição do caractere no mapeamento
            int index = espChars.indexOf(ch);
            // caso seja um caracter reservado a ser trocado
            if (index >= 0) saida = saida.replace(ch, subst.charAt(index));
        }
        // Troca demais caracteres reservados por seus escapes de URL (%XX)
        saida = saida.replaceAll("%", "%25");
        // These escapes run after the % escape, so the % each one adds is not escaped again; e.g.
        // "Ação ok!" becomes "Acao ok!" and then "Acao%20ok%21".
        saida = saida.replaceAll(" ", "%20");
        saida = saida.replaceAll("!", "%21");
        saida = saida.replaceAll("#", "%23");
        saida = saida.replaceAll("&", "%26");
        saida = saida.replaceAll("=", "%3D");
        saida = saida.replaceAll(":", "%3A");
        saida = saida.replaceAll(";", "%3B");
        // saída final (tratada)
        return saida;
    }

}
