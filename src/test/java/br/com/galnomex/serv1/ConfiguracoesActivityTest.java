/*
 * Drives the settings screen under Robolectric against real ConfigRepository rows. Stored rows set
 * the switches, the save button checks the password before writing and finishing, and the clear
 * button resets fields and switches. Tests seed rows through the repository before open() and read
 * them back afterwards, so the screen must be opened after seeding.
 */
package br.com.galnomex.serv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import org.robolectric.RuntimeEnvironment;

import br.com.galnomex.serv1.Model.ConfigModel;
import br.com.galnomex.serv1.Repository.ConfigRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesActivityTest {

    /**
     * Uses the test application's context; the second test expects the default "nao" in pedeSenha,
     * so rows must start fresh in each test.
     */
    private final ConfigRepository repository = new ConfigRepository(RuntimeEnvironment.getApplication());

    private Activity open() {
        // setup() takes the activity through create, start and resume, so the stored rows are
        // already shown when the test reads the views.
        return Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
    }

    private void type(Activity activity, String senha, String repetida) {
        ((EditText) activity.findViewById(R.id.id_passwordType)).setText(senha);
        ((EditText) activity.findViewById(R.id.id_passwordReType)).setText(repetida);
    }

    @Test
    public void storedRowsShowAndAMatchingPasswordIsSaved() {
        ConfigModel configuracoes = repository.GetConfig("configuracoes");
        // With "legenda_on" in configuracoes.ra_controle and "sim" in pedeSenha.ra_controle, the
        // caption and SMS switches open checked; the password switch stays off because
        // ra_informacao keeps its default.
        configuracoes.setRa_controle("legenda_on");
        repository.Atualizar(configuracoes);
        ConfigModel pedeSenha = repository.GetConfig("pedeSenha");
        pedeSenha.setRa_controle("sim");
        repository.Atualizar(pedeSenha);

        Activity activity = open();
        assertTrue(((Switch) activity.findViewById(R.id.switchLegenda)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switchMapa)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.switchSMS)).isChecked());
        Switch senha = activity.findViewById(R.id.switchSenha);
        assertFalse(senha.isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_passwordType).getVisibility());

        // Turning the password switch on shows the password fields; clicking the map switch turns
        // it on, and it is saved as "mapa_hybrid".
        senha.performClick();
        activity.findViewById(R.id.switchMapa).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_passwordType).getVisibility());
        type(activity, "abcd", "abcd");
        activity.findViewById(R.id.imageButtonSalvar).performClick();

        // The toast text is compared exactly, in Portuguese, and saving also finishes the
        // activity.
        assertEquals("Configurações salvas", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        ConfigModel salvo = repository.GetConfig("pedeSenha");
        assertEquals("sim", salvo.getRa_informacao());
        assertEquals("abcd", salvo.getRa_complemento());
        assertEquals("mapa_hybrid", repository.GetConfig("configuracoes").getRa_complemento());
    }

    @Test
    public void eachPasswordCheckShowsItsMessageAndStoresNothing() {
        Activity activity = open();
        activity.findViewById(R.id.switchSenha).performClick();
        // Each case passes the checks before it, so the order of the checks is tested too: empty,
        // fewer than 4 characters, missing repeat, then mismatch.
        String[][] casos = {
                {"", "", "Digite a senha"},
                {"abc", "abc", "A senha deve ter pelo menos 4 caracteres"},
                {"abcd", "", "Repita a senha"},
                {"abcd", "abce", "As senhas são diferentes"}};
        for (String[] caso : casos) {
            type(activity, caso[0], caso[1]);
            activity.findViewById(R.id.imageButtonSalvar).performClick();
            assertEquals(caso[2], ShadowToast.getTextOfLatestToast());
        }
        // No failed check finishes the screen or writes the row.
        assertFalse(activity.isFinishing());
        assertEquals("nao", repository.GetConfig("pedeSenha").getRa_informacao());
    }

    @Test
    public void clearResetsThePasswordFieldsAndSwitchesAndSaveKeepsTheSmsSwitchOff() {
        ConfigModel pedeSenha = repository.GetConfig("pedeSenha");
        pedeSenha.setRa_informacao("sim");
        pedeSenha.setRa_complemento("1234");
        pedeSenha.setRa_controle("sim");
        repository.Atualizar(pedeSenha);

        Activity activity = open();
        // A stored password fills the repeat field when the screen opens.
        assertEquals("1234", ((EditText) activity.findViewById(R.id.id_passwordReType)).getText().toString());
        // Clear empties the password, hides its fields and turns both the password and SMS
        // switches off.
        activity.findViewById(R.id.imageButtonExcluir).performClick();

        assertEquals("", ((EditText) activity.findViewById(R.id.id_passwordType)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_passwordReType).getVisibility());
        assertFalse(((Switch) activity.findViewById(R.id.switchSenha)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switchSMS)).isChecked());

        activity.findViewById(R.id.switchSenha).performClick();
        type(activity, "abcd", "abcd");
        activity.findViewById(R.id.imageButtonSalvar).performClick();
        // ra_controle was "sim" before, yet saving after clear stores "nao", so the SMS switch
        // state, not the old row, is what gets written.
        assertEquals("nao", repository.GetConfig("pedeSenha").getRa_controle());
    }
}
