/*
 * Checks the login screen. A good login hides the form, sets the session user and saves the
 * account in the userPlataforma config row. A refused login or a blank field leaves the form up
 * with a toast. When the pedeSenha row asks for it, an app password must be entered before the
 * form is shown.
 */
package br.com.galnomex.serv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import br.com.galnomex.serv1.Model.ConfigModel;
import br.com.galnomex.serv1.Repository.ConfigRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StandIns standIns = new StandIns(0);


    @Test
    public void loginIsAcceptedAndTheAccountKept() {
        LoginActivity login = standIns.login("demo@exemplo.com", "demo123");

        assertEquals(View.GONE, login.findViewById(R.id.formLogin).getVisibility());
        assertNotNull(((MainApplication) login.getApplication()).getSessionUser());
        // The account row keeps the platform address in ra_configuracao, the email in
        // ra_informacao and the password in ra_complemento.
        ConfigModel conta = new ConfigRepository(login).GetConfig("userPlataforma");
        assertEquals(standIns.platform.url(), conta.getRa_configuracao());
        assertEquals("demo@exemplo.com", conta.getRa_informacao());
        assertEquals("demo123", conta.getRa_complemento());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() {
        // The form is filled through typeLogin and sent by the click below; the platform refuses
        // the wrong password with a 401.
        final LoginActivity login = standIns.typeLogin("demo@exemplo.com", "errada");
        login.findViewById(R.id.entrar).performClick();
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Falha na conexão: Erro do servidor 401", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.formLogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.menuPrincipal).getVisibility());

        ((EditText) login.findViewById(R.id.email)).setText(" ");
        login.findViewById(R.id.entrar).performClick();
        assertEquals("Preencha endereço, e-mail e senha", ShadowToast.getTextOfLatestToast());
        assertEquals("demo@exemplo.com", new ConfigRepository(login).GetConfig("userPlataforma").getRa_informacao());
    }

    @Test
    public void theAppPasswordIsAskedFirstWhenSet() {
        ConfigRepository repository = new ConfigRepository(RuntimeEnvironment.getApplication());
        ConfigModel pedeSenha = repository.GetConfig("pedeSenha");
        // Setting ra_informacao to sim turns the lock on, and ra_complemento holds the app
        // password; the row is saved before the screen is built so that start-up sees it.
        pedeSenha.setRa_informacao("sim");
        pedeSenha.setRa_complemento("4321");
        repository.Atualizar(pedeSenha);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.bloqueioApp).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.formLogin).getVisibility());

        ((EditText) login.findViewById(R.id.senhaApp)).setText("1234");
        login.findViewById(R.id.desbloquear).performClick();
        // A wrong app password keeps the form hidden.
        assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.formLogin).getVisibility());

        ((EditText) login.findViewById(R.id.senhaApp)).setText("4321");
        login.findViewById(R.id.desbloquear).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.formLogin).getVisibility());
        // isShown also needs every parent to be visible, so these checks prove that the lock is
        // hidden and the enter button is really on screen.
        assertFalse(login.findViewById(R.id.bloqueioApp).isShown());
        assertTrue(login.findViewById(R.id.entrar).isShown());
    }
}
