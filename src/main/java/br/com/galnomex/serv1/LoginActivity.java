/*
 * The start. When the "pedeSenha" row says "sim" it first asks the app password kept there; then
 * it asks the platform's address, e-mail and password, keeps them in the "userPlataforma" row and
 * logs in through MainApplication. Once logged in it offers the device list (the device chosen
 * there opens its details), the trip report of the device last chosen, the new-tracker screen and
 * the settings.
 */
package br.com.galnomex.serv1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.galnomex.serv1.Model.ConfigModel;
import br.com.galnomex.serv1.Repository.ConfigRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class LoginActivity extends AppCompatActivity {

    /**
     * Request code for the device list; onActivityResult acts only on replies that carry it.
     */
    private static final int REQUEST_DEVICE = 1;
    /**
     * The "userPlataforma" row; onCreate fills the form from it, and Entrar writes the typed
     * values back into this same object before saving it.
     */
    private ConfigModel conta;
    /**
     * The "pedeSenha" row: ra_informacao decides whether the lock shows, and ra_complemento holds
     * the app password that the unlock button compares with.
     */
    private ConfigModel pedeSenha;
    /**
     * The device last chosen in the list, for the report.
     */
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ConfigRepository configRepository = new ConfigRepository(this);
        conta = configRepository.GetConfig("userPlataforma");
        pedeSenha = configRepository.GetConfig("pedeSenha");
        campo(R.id.endereco).setText(conta.getRa_configuracao());
        campo(R.id.email).setText(conta.getRa_informacao());
        campo(R.id.senha).setText(conta.getRa_complemento());

        // Both times use one UTC pattern with a literal Z, so the formatter's zone must be UTC
        // too, or the text would show local time marked as UTC.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar agora = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        campo(R.id.fim).setText(formato.format(agora.getTime()));
        // Clearing hour, minute and second on the UTC calendar gives midnight UTC of the same day,
        // so at 14:35:10 UTC the fields read ...T00:00:00Z to ...T14:35:10Z; the milliseconds stay
        // but the pattern does not print them.
        agora.set(Calendar.HOUR_OF_DAY, 0);
        agora.set(Calendar.MINUTE, 0);
        agora.set(Calendar.SECOND, 0);
        campo(R.id.inicio).setText(formato.format(agora.getTime()));

        // Only the exact text "sim" shows the lock; any other value, null included, goes straight
        // to the login form.
        if ("sim".equals(pedeSenha.getRa_informacao())) {
            findViewById(R.id.bloqueioApp).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.formLogin).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.desbloquear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // texto trims the typed password, but the stored one is compared as it is, so a
                // stored password with outer spaces never matches.
                if (texto(R.id.senhaApp).equals(pedeSenha.getRa_complemento())) {
                    findViewById(R.id.bloqueioApp).setVisibility(View.GONE);
                    findViewById(R.id.formLogin).setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.senha_incorreta, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.entrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Entrar();
            }
        });
        findViewById(R.id.dispositivos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen device comes back through onActivityResult, which both remembers it
                // for the report and opens its details.
                startActivityForResult(new Intent(LoginActivity.this, DevicesActivity.class), REQUEST_DEVICE);
            }
        });
        findViewById(R.id.relatorio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deviceId is set only in onActivityResult, so the report needs a device picked
                // from the list in this activity instance first.
                if (deviceId == null) {
                    Toast.makeText(getApplicationContext(), R.string.escolha_dispositivo, Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(LoginActivity.this, ReportActivity.class).putExtra("deviceId", deviceId)
                        .putExtra("start", texto(R.id.inicio)).putExtra("end", texto(R.id.fim)));
            }
        });
        findViewById(R.id.novoRastreador).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, NovoRastreadorActivity.class));
            }
        });
        findViewById(R.id.configuracoes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSessionUser is null until MainApplication's login has succeeded, so this
                // relies on a login having completed first.
                boolean readOnly = ((MainApplication) getApplication()).getSessionUser().getReadonly();
                startActivity(new Intent(LoginActivity.this, ConfiguracoesActivity.class).putExtra("readOnly", readOnly));
            }
        });
    }

    /**
     * All three fields must be non-empty after trimming. The row is saved before getServiceAsync
     * because MainApplication.initService reads the address, e-mail and password from the
     * repository, not from this form. If a service already exists, the callback fires at once and
     * the new values are not used.
     */
    private void Entrar() {
        if (texto(R.id.endereco).isEmpty() || texto(R.id.email).isEmpty() || texto(R.id.senha).isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.campos_obrigatorios, Toast.LENGTH_SHORT).show();
            return;
        }
        conta.setRa_configuracao(texto(R.id.endereco));
        conta.setRa_informacao(texto(R.id.email));
        conta.setRa_complemento(texto(R.id.senha));
        new ConfigRepository(this).Atualizar(conta);

        ((MainApplication) getApplication()).getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service) {
                findViewById(R.id.formLogin).setVisibility(View.GONE);
                findViewById(R.id.menuPrincipal).setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onFailure() {
                // Returning false lets MainApplication show its own connection-error toast; the
                // form stays visible for another try.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled list, or any result code other than RESULT_FIRST_USER, leaves deviceId as it
        // was.
        if (requestCode == REQUEST_DEVICE && resultCode == RESULT_FIRST_USER) {
            // The id arrives as a long and is kept as text; a reply without the extra gives "0".
            deviceId = String.valueOf(data.getLongExtra(DevicesFragment.EXTRA_DEVICE_ID, 0));
            startActivity(new Intent(this, DevicesInfoActivity.class).putExtra("deviceId", deviceId));
        }
    }

    private EditText campo(int id) {
        return findViewById(id);
    }

    private String texto(int id) {
        return campo(id).getText().toString().trim();
    }
}
