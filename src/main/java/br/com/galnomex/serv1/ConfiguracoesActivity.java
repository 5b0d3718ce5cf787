/*
 * Lets the user view and change two stored settings records. One, keyed "configuracoes", holds the
 * legend and map-type choices; the other, keyed "pedeSenha", holds whether a password is required,
 * the password itself and an SMS flag. onCreate binds the views, wires the listeners and then
 * loads both records into the widgets, in that order, because each step uses fields the previous
 * one set. Switch taps change the loaded records only in memory, and the save button writes them
 * through ConfigRepository, checking the password first when the password switch is on.
 */
package br.com.galnomex.serv1;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.galnomex.serv1.Model.ConfigModel;
import br.com.galnomex.serv1.Repository.ConfigRepository;

public class ConfiguracoesActivity extends AppCompatActivity {

    private TextInputLayout txt_digitar_senha, txt_repetir_senha;
    private EditText id_passwordType, id_passwordReType;
    private String senha1 = "", senha2 = "";
    private TextView textSenhaAviso;
    /**
     * Comes from the "readOnly" intent extra; here its only effect is hiding the SMS switch.
     */
    private boolean readOnly;
    private Button buttonSalvar, buttonLimpar;
    private Switch switchSenha, switchLegenda, switchMapa, ativaSMS;
    /**
     * Record loaded under "pedeSenha": ra_informacao is "sim" or "nao" for password required,
     * ra_complemento holds the password text and ra_controle is "sim" or "nao" for the SMS switch.
     */
    ConfigModel configModel;
    /**
     * Record loaded under "configuracoes": ra_controle holds "legenda_on" or "legenda_off" and
     * ra_complemento holds "mapa_hybrid" or "mapa_normal".
     */
    private ConfigModel configuracoes;
    private String editTextCodigo;

    public static final int REQUEST_PERMISSIONS_CODE = 128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before CarregaValoresCampos runs, since that method sets the SMS switch
        // visibility from it.
        readOnly = getIntent().getBooleanExtra("readOnly", false);

        setContentView(R.layout.activity_configurar);

        CriarComponentes();
        CriarEventos();
        CarregaValoresCampos();


    }

    protected void CriarComponentes() {

        txt_digitar_senha = findViewById(R.id.textDigitarSenha);
        txt_repetir_senha = findViewById(R.id.textRepetirSenha);
        id_passwordType = findViewById(R.id.id_passwordType);
        id_passwordReType = findViewById(R.id.id_passwordReType);
        textSenhaAviso = findViewById(R.id.textSenhaAviso);
        buttonSalvar = findViewById(R.id.imageButtonSalvar);
        buttonLimpar = findViewById(R.id.imageButtonExcluir);
        switchSenha = findViewById(R.id.switchSenha);
        switchLegenda = findViewById(R.id.switchLegenda);
        switchMapa = findViewById(R.id.switchMapa);
        ativaSMS = findViewById(R.id.switchSMS);

    }

    protected void CriarEventos() {

        buttonSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Alterar_onClick();

            }
        });

        // Unchecking hides and blanks both password fields; checking only reveals them, keeping
        // any text already typed.
        switchSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (switchSenha.isChecked()){

                    txt_digitar_senha.setVisibility(View.VISIBLE);
                    txt_repetir_senha.setVisibility(View.VISIBLE);
                    textSenhaAviso.setVisibility(View.VISIBLE);
                    id_passwordType.setVisibility(View.VISIBLE);
                    id_passwordReType.setVisibility(View.VISIBLE);

                }
                else {
                    id_passwordType.setText(null);
                    id_passwordReType.setText(null);
                    txt_digitar_senha.setVisibility(View.INVISIBLE);
                    txt_repetir_senha.setVisibility(View.INVISIBLE);
                    textSenhaAviso.setVisibility(View.INVISIBLE);
                    id_passwordType.setVisibility(View.INVISIBLE);
                    id_passwordReType.setVisibility(View.INVISIBLE);
                }
            }
        });

        // These are click listeners, so they fire on user taps and not when CarregaValoresCampos
        // calls setChecked; loading therefore never rewrites the records, and a change stays in
        // memory until save.
        switchLegenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (switchLegenda.isChecked()){
                    configuracoes.setRa_controle("legenda_on");
                }
                else {
                    configuracoes.setRa_controle("legenda_off");
                }
            }
        });

        switchMapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (switchMapa.isChecked()) {
                    configuracoes.setRa_complemento("mapa_hybrid");
                }
                else {
                    configuracoes.setRa_complemento("mapa_normal");
                }
            }
        });

        // Unlike the legend and map switches, the SMS choice goes into the "pedeSenha" record and
        // is saved with the password settings.
        ativaSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ativaSMS.isChecked()){
                    configModel.setRa_controle("sim");
                }
                else {
                    configModel.setRa_controle("nao");
                }
            }
        });

        buttonLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LimparCampos();
            }
        });
    }

    /**
     * Resets the password fields, the password switch and the SMS switch with the SMS flag of the
     * loaded record, which setChecked alone would leave as it was. Nothing is written until save,
     * and the legend and map switches keep their state.
     */
    protected void LimparCampos() {

        id_passwordType.setText(null);
        id_passwordReType.setText(null);
        txt_digitar_senha.setVisibility(View.INVISIBLE);
        txt_repetir_senha.setVisibility(View.INVISIBLE);
        textSenhaAviso.setVisibility(View.INVISIBLE);
        id_passwordType.setVisibility(View.INVISIBLE);
        id_passwordReType.setVisibility(View.INVISIBLE);
        switchSenha.setChecked(false);
        ativaSMS.setChecked(false);
        configModel.setRa_controle("nao");
    }

    protected void Alterar_onClick() {

        // The "configuracoes" record is written first and unconditionally, so legend and map
        // changes persist even when the password checks below reject the input and the screen
        // stays open.
        ConfigRepository configRepository = new ConfigRepository(this);
        configRepository.Atualizar(configuracoes);

        senha1 = id_passwordType.getText().toString();
        senha2 = id_passwordReType.getText().toString();

        // Checks run in order and stop at the first failure: empty first password, fewer than 4
        // characters, empty repeat, then equality. For example, "abc" gets senha_curta, while
        // "abcd" with "abce" passes the length check but gets txt_senhas_dif.
        if (switchSenha.isChecked()) {

            if (senha1.equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.senha_obrigatorio), Toast.LENGTH_SHORT).show();
                txt_digitar_senha.requestFocus();
            }
            else if (senha1.length() < 4) {
                Toast.makeText(getApplicationContext(), getString(R.string.senha_curta), Toast.LENGTH_SHORT).show();
                txt_digitar_senha.requestFocus();
            }
            else if (senha2.equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.senha_repetir), Toast.LENGTH_SHORT).show();
                txt_repetir_senha.requestFocus();
            }
            else if (senha1.equals(senha2)) {

                // Only a matching pair reaches here; the password is stored as typed in
                // ra_complemento, and the activity then closes.
                configModel.setRa_informacao("sim");
                configModel.setRa_complemento(senha1);
                new ConfigRepository(this).Atualizar(configModel);

                Toast.makeText(getApplicationContext(), getString(R.string.txt_config_save), Toast.LENGTH_SHORT).show();
                finish();
            }
            else
                Toast.makeText(getApplicationContext(), getString(R.string.txt_senhas_dif), Toast.LENGTH_SHORT).show();
        } else{

            // With the password switch off, the stored password is cleared, and the SMS flag set
            // by its listener is saved in the same record.
            configModel.setRa_informacao("nao");
            configModel.setRa_complemento("");

            new ConfigRepository(this).Atualizar(configModel);

            Toast.makeText(getApplicationContext(), getString(R.string.txt_config_save), Toast.LENGTH_SHORT).show();
            // After saving, System.exit ends the whole process, whereas the password path only
            // finishes this activity.
            System.exit(0);
        }
    }


    protected void CarregaValoresCampos() {

        // configModel and its ra_informacao must be non-null, because the check below has no
        // guard; every other read sits inside a try block.
        ConfigRepository configRepository = new ConfigRepository(this);
        configuracoes = configRepository.GetConfig("configuracoes");
        configModel = configRepository.GetConfig("pedeSenha");

        if (readOnly) {
            ativaSMS.setVisibility(View.INVISIBLE);
        }else {
            ativaSMS.setVisibility(View.VISIBLE);
        }

        // When a password is stored, both fields are prefilled with it, so saving without edits
        // passes the equality check.
        if (configModel.getRa_informacao().equals("sim")){
            switchSenha.setChecked(true);
            id_passwordType.setText(configModel.getRa_complemento());
            id_passwordReType.setText(configModel.getRa_complemento());

            txt_digitar_senha.setVisibility(View.VISIBLE);
            txt_repetir_senha.setVisibility(View.VISIBLE);
            textSenhaAviso.setVisibility(View.VISIBLE);
            id_passwordType.setVisibility(View.VISIBLE);
            id_passwordReType.setVisibility(View.VISIBLE);

        } else {
            switchSenha.setChecked(false);

            txt_digitar_senha.setVisibility(View.INVISIBLE);
            txt_repetir_senha.setVisibility(View.INVISIBLE);
            textSenhaAviso.setVisibility(View.INVISIBLE);
            id_passwordType.setVisibility(View.INVISIBLE);
            id_passwordReType.setVisibility(View.INVISIBLE);
        }

        // Any value other than "legenda_off" turns the legend switch on; a null record or field
        // throws inside the try and leaves it off.
        try {

            if (configuracoes.getRa_controle().equals("legenda_off")) {
                switchLegenda.setChecked(false);
            }
            else {
                switchLegenda.setChecked(true);
            }

        } catch (Exception e){
            switchLegenda.setChecked(false);
        }

        // Any value other than "mapa_normal" checks the map switch, and any failure leaves it
        // unchecked.
        try {

            if (configuracoes.getRa_complemento().equals("mapa_normal")) {
                switchMapa.setChecked(false);
            }
            else {
                switchMapa.setChecked(true);
            }

        } catch (Exception e){
            switchMapa.setChecked(false);
        }

        try {

            // Only the exact value "sim" checks the SMS switch; null or any other value leaves it
            // off.
            if (configModel.getRa_controle().equals("sim")) {
                ativaSMS.setChecked(true);
            }
            else {
                ativaSMS.setChecked(false);
            }

        } catch (Exception e){
            ativaSMS.setChecked(false);
        }

        editTextCodigo = String.valueOf(configModel.getId_config());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int ID = item.getItemId();

        switch (ID){
            // The toolbar up button finishes the activity and also runs the back action; returning
            // true consumes the event.
            case android.R.id.home:
                this.finish();
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
