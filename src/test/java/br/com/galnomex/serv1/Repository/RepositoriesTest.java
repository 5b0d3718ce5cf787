/*
 * Exercises the app's repositories under Robolectric: seeded config rows and their update, the
 * seeded carrier table, saved alerts in their two orders, and saved trackers with update, lookup,
 * listing and delete. Each test builds its repository from the application context and reads back
 * what it wrote.
 */
package br.com.galnomex.serv1.Repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.galnomex.serv1.Model.AlertaModel;
import br.com.galnomex.serv1.Model.ConfigModel;
import br.com.galnomex.serv1.Model.Device;
import br.com.galnomex.serv1.Model.OperadoraModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configRowsAreSeededAndUpdatedById() {
        ConfigRepository repository = new ConfigRepository(context);
        // The configuracoes row packs four settings into its four text fields.
        ConfigModel mapa = repository.GetConfig("configuracoes");
        assertEquals("notificacao_on", mapa.getRa_informacao());
        assertEquals("mapa_normal", mapa.getRa_complemento());
        assertEquals("traffic_off", mapa.getRa_configuracao());
        assertEquals("legenda_off", mapa.getRa_controle());
        // The account row starts with no email until a login saves one.
        assertEquals("", repository.GetConfig("userPlataforma").getRa_informacao());

        mapa.setRa_complemento("mapa_hybrid");
        // Atualizar writes the changed row back, while other rows such as pedeSenha keep their
        // seeded values.
        repository.Atualizar(mapa);
        assertEquals("mapa_hybrid", repository.GetConfig("configuracoes").getRa_complemento());
        assertEquals("nao", repository.GetConfig("pedeSenha").getRa_informacao());
    }

    @Test
    public void carriersComeInSeedOrderAndById() {
        OperadoraRepository repository = new OperadoraRepository(context);
        List<OperadoraModel> operadoras = repository.SelecionarTodos();
        // GetArray gives the carrier names in the same seed order as SelecionarTodos, 24 of each.
        List<String> nomes = repository.GetArray();
        assertEquals(24, operadoras.size());
        assertEquals(24, nomes.size());
        assertEquals("Eseye Agilis", nomes.get(0));
        assertEquals("Oi", nomes.get(23));
        assertEquals("eseye1", operadoras.get(0).getEnderecoApn());
        assertEquals("gprs.oi.com.br", operadoras.get(23).getEnderecoApn());

        // GetOperadora takes the row id; id 2 holds the APN address, user and password that the
        // new-tracker list sends for carrier index 1.
        OperadoraModel vivo = repository.GetOperadora(2);
        assertEquals("smart.m2m.vivo.com.br", vivo.getEnderecoApn());
        assertEquals("vivo", vivo.getUsuario());
        assertEquals("vivo", vivo.getSenha());
    }

    /**
     * Builds an alert for the given device with a fixed time text, so only the save order tells
     * alerts apart.
     */
    private static AlertaModel alerta(long device, String texto) {
        AlertaModel alerta = new AlertaModel();
        alerta.setId_device(device);
        alerta.setRa_device_name("Dispositivo " + device);
        alerta.setRa_alerta(texto);
        alerta.setRa_datahora("17/12/2026 - 10:00:00");
        return alerta;
    }

    @Test
    public void alertsListNewestFirstPerDeviceOldestFirstAndClear() {
        AlertasRepository repository = new AlertasRepository(context);
        repository.Salvar(alerta(1, "ignitionOn"));
        repository.Salvar(alerta(2, "alarm"));
        repository.Salvar(alerta(1, "ignitionOff"));

        // SelecionarTodos lists the newest saved first: the last ignitionOff leads and the first
        // ignitionOn comes last.
        List<AlertaModel> todos = repository.SelecionarTodos();
        assertEquals(3, todos.size());
        assertEquals("ignitionOff", todos.get(0).getRa_alerta());
        assertEquals("ignitionOn", todos.get(2).getRa_alerta());

        // Per device the order is reversed, oldest first, and a null device gives an empty list
        // rather than all alerts.
        List<AlertaModel> doUm = repository.SelecionarAlertasDispositivo(1L);
        assertEquals(2, doUm.size());
        assertEquals("ignitionOn", doUm.get(0).getRa_alerta());
        // getId_device is compared with zero tolerance, as a floating value.
        assertEquals(1.0, doUm.get(1).getId_device(), 0);
        assertTrue(repository.SelecionarAlertasDispositivo(null).isEmpty());

        repository.ExcluirTudo();
        assertTrue(repository.SelecionarTodos().isEmpty());
    }

    /**
     * Builds a tracker whose phone and unique id end with its device id, so rows can be told apart
     * after lookups.
     */
    private static Device rastreador(long id, String nome) {
        Device device = new Device();
        device.setId(id);
        device.setName(nome);
        device.setPhone("+55119" + id);
        device.setUniqueId("IMEI" + id);
        device.setCategory("car");
        device.setModel("GT06");
        return device;
    }

    @Test
    public void trackersAreSavedUpdatedFoundListedByNameAndDeleted() {
        RastreadorRepository repository = new RastreadorRepository(context);
        repository.Salvar(rastreador(1, "Van"));
        repository.Salvar(rastreador(40, "Caminhão"));

        // Listing sorts by name, so Caminhão comes before Van even though it was saved second.
        List<Device> todos = repository.SelecionarTodos();
        assertEquals("Caminhão", todos.get(0).getName());
        assertEquals(40, todos.get(0).getId());
        // GetRastreador takes the row's own id, not the device id: the second saved tracker,
        // device 40, sits at row 2.
        Device segundo = repository.GetRastreador(2);
        assertEquals(40, segundo.getId());
        assertEquals("IMEI40", segundo.getUniqueId());

        repository.Atualizar(rastreador(1, "Van branca"));
        assertEquals("Van branca", repository.GetRastreador(1).getName());
        // A tracker read back from the list can be changed and saved with Atualizar, and the
        // change shows at its row 2.
        Device lido = repository.SelecionarTodos().get(0);
        lido.setName("Caminhão azul");
        repository.Atualizar(lido);
        assertEquals("Caminhão azul", repository.GetRastreador(2).getName());

        // Excluir returns how many rows it removed: 1 the first time, then 0 when nothing is left
        // to match.
        assertEquals(Integer.valueOf(1), repository.Excluir(1));
        assertEquals(Integer.valueOf(0), repository.Excluir(1));
        repository.ExcluirTudo();
        assertTrue(repository.SelecionarTodos().isEmpty());
    }
}
