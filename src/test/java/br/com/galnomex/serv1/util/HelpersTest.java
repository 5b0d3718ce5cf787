/*
 * Robolectric unit tests of the util helpers: the Tools date, age, situation and info texts, the
 * wait dialog, GerarIcone's bitmap sizes, each device category's marker resources and the tracker
 * command strings of ComandosRastreadores. Ages are built relative to the current clock, and the
 * helper reads the clock again later, so the expected seconds allow one extra.
 */
package br.com.galnomex.serv1.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Base64;

import br.com.galnomex.serv1.Model.Device;
import br.com.galnomex.serv1.Model.OperadoraModel;
import br.com.galnomex.serv1.Model.Position;
import br.com.galnomex.serv1.R;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The Robolectric application supplies the resources, layouts and geocoder for the helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Tools tools = new Tools();

    /**
     * A date that many milliseconds before now; by the time GetDiff reads the clock a second may
     * have passed, hence the [56] and [45] alternatives.
     */
    private static Date ago(long millis) {
        return new Date(System.currentTimeMillis() - millis);
    }

    private static Position position(String json) throws Exception {
        // Field visibility ANY lets Jackson fill Position's fields directly, without setters.
        return new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY).readValue(json, Position.class);
    }

    @Test
    public void toolsFormatTheDateInSaoPauloAndTheAgeByItsLargestUnit() {
        // 1797526800000 ms is 2026-12-17 17:00:00 UTC; at UTC-3 in São Paulo that is 14:00:00.
        assertEquals("17/12/2026 - 14:00:00", tools.FormataData(new Date(1797526800000L)));
        // 65000 ms is 1 min 5 s, so 65000 gives "1min 5sec " (or 6 s if the clock ticks); 7384000
        // is 2 h 3 min 4 s; 93784000 adds a day of 86400000. Each part ends with a space, and a
        // null date gives the not-found message.
        assertTrue(tools.GetDiff(ago(65000)).matches("1min [56]sec "));
        assertTrue(tools.GetDiff(ago(7384000)).matches("2hr 3min [45]sec "));
        assertTrue(tools.GetDiff(ago(93784000)).matches("1dias 2hr 3min [45]sec "));
        assertEquals("Informação não encontrada!", tools.GetDiff(null));
    }

    @Test
    public void theSituationFollowsStatusSpeedAndAge() {
        // At 2 km/h an online device counts as stopped, at 40 km/h and 30 s old it is moving, and
        // the same speed 90 s old reads as stopped for 1 min. A status of unknown gives Parado and
        // offline gives Desconectado.
        assertTrue(tools.GetSituacao(ago(30000), "online", 2.0).startsWith("Parado 0min "));
        assertTrue(tools.GetSituacao(ago(300000), "online", 40.0).startsWith("Parado 5min "));
        // The expected text goes through String.format with the default locale, so its decimal
        // separator matches the helper's.
        assertEquals(String.format("Movendo %.1f km/h", 40.0), tools.GetSituacao(ago(30000), "online", 40.0));
        assertTrue(tools.GetSituacao(ago(90000), "online", 40.0).startsWith("Parado 1min "));
        assertTrue(tools.GetSituacao(ago(30000), "unknown", 40.0).startsWith("Parado "));
        assertTrue(tools.GetSituacao(ago(30000), "offline", 0).startsWith("Desconectado "));
    }

    @Test
    public void theInfoViewUsesTheAddressOrElseTheGeocoders() throws Exception {
        Device device = new Device();
        device.setStatus("offline");
        Position comEndereco = position("{\"fixTime\":\"2026-12-17T17:00:00Z\",\"speed\":0,\"address\":\"Av. Paulista\","
                + "\"attributes\":{\"ignition\":true,\"batteryLevel\":80}}");
        String info = tools.GeraInfoView(context, comEndereco, device);
        assertTrue(info, info.startsWith("Situação: Desconectado "));
        // Ignition true shows Ligada, batteryLevel 80 shows as 80, fixTime 17:00Z shows as
        // 14:00:00 local, and a stored address is printed as given.
        assertTrue(info, info.endsWith("\nIgnição: Ligada\nBateria: 80\nÚltima atualização: 17/12/2026 - 14:00:00\nEndereço: Av. Paulista"));

        Position semEndereco = position("{\"fixTime\":\"2026-12-17T17:00:00Z\",\"latitude\":-23.55,\"longitude\":-46.65,"
                + "\"attributes\":{\"ignition\":false}}");
        info = tools.GeraInfoView(context, semEndereco, device);
        assertTrue(info, info.contains("\nIgnição: Desligada\n"));
        // The Geocoder here finds no address.
        assertTrue(info, info.endsWith("\nEndereço: Endereço não localizado!"));
    }

    @Test
    public void theWaitDialogShowsTheProgressLayout() {
        // Even with null as the first argument the dialog is built and shown at once, with the
        // layout that holds R.id.message.
        Dialog dialog = tools.DialogEspera(null, context, "Carregando");
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.message) != null);
    }

    @Test
    public void labelledMarkersAreSizedByTheirLabelAndIcon() {
        Resources resources = context.getResources();
        GerarIcone gerar = new GerarIcone();
        assertEquals(200, gerar.getTextocomFundo(resources, "ABC").getWidth());
        // A 3-letter label gives a 200-pixel bitmap and a 10-letter one 260.
        assertEquals(260, gerar.getTextocomFundo(resources, "ABCDEFGHIJ").getWidth());
        Bitmap icone = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
        Bitmap marcador = gerar.getIconeComTexto(resources, "ABC", icone);
        // With a 72×72 icon the marker takes the label's width of 200, not the icon's.
        assertEquals(200, marcador.getWidth());
        assertEquals(122, marcador.getHeight());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decodificado = gerar.decodeString2Bitmap(resources, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        assertEquals(30, decodificado.getWidth());
        assertEquals(225, gerar.getIconeComTexto(resources, "ABC", "curto", R.drawable.stop).getHeight());
        assertEquals(225, gerar.getIconePersonalizado(resources, icone, R.drawable.stop).getHeight());

        // Resizing recycles its source, so this must come after every other use of icone above.
        Bitmap reduzido = gerar.getResizedBitmap(icone, 36, 18);
        assertEquals(36, reduzido.getWidth());
        assertEquals(18, reduzido.getHeight());
        assertTrue(icone.isRecycled());
    }

    @Test
    public void eachCategoryHasItsOnlineAndOfflineMarker() {
        for (DevicesCategories categoria : DevicesCategories.values()) {
            // Resources are named by the enum name, except that default2 uses "default" and phone
            // uses "person"; green picks the online marker and red the offline one.
            String nome = categoria == DevicesCategories.default2 ? "default" : categoria == DevicesCategories.phone ? "person" : categoria.name();
            Resources resources = context.getResources();
            assertEquals("marker_" + nome + "_online", resources.getResourceEntryName(categoria.imagemDevice("green")));
            assertEquals("marker_" + nome + "_offline", resources.getResourceEntryName(categoria.imagemDevice("red")));
        }
    }

    @Test
    public void commandsFollowTheModel() {
        ComandosRastreadores comandos = new ComandosRastreadores();
        OperadoraModel operadora = new OperadoraModel();
        operadora.setEnderecoApn("zap.vivo.com.br");
        operadora.setUsuario("vivo");
        operadora.setSenha("senha");

        // The model and the last argument pick the format: tk103 sends only the APN address, gt06b
        // with "" adds user and password, and gt06b with "x" puts APN before each.
        assertEquals("apn123456 zap.vivo.com.br", comandos.ComandoApn("tk103", "123456", operadora, "APN"));
        assertEquals("apn123456 zap.vivo.com.br vivo senha", comandos.ComandoApn("gt06b", "123456", operadora, ""));
        assertEquals("apn123456 zap.vivo.com.br APN vivo APN senha", comandos.ComandoApn("gt06b", "123456", operadora, "x"));
        assertEquals("up123456 vivo senha", comandos.ComandoUp("gt06b", "123456", operadora, ""));
        assertEquals("up123456 APN vivo APN senha", comandos.ComandoUp("gt06b", "123456", operadora, "APN"));
        // For gt06b, 3 hours west becomes -180 minutes; tk103 east sends the hours as given, and
        // gt06 uses a #-separated form.
        assertEquals("timezone123456 -180", comandos.ComandoTimeZone("gt06b", "123456", "3", "W"));
        assertEquals("time zone123456 3", comandos.ComandoTimeZone("tk103", "123456", "3", "E"));
        assertEquals("#timezone#123456#W#3#00#", comandos.ComandoTimeZone("gt06", "123456", "3", "W"));
        assertEquals("fix050s***n123456", comandos.ComandoFix("tk103", "123456", "050", "***"));
        assertEquals("ITV123456 050 500", comandos.ComandoFix("gt06b", "123456", "050", "***"));
        assertEquals("gprs123456 0,0", comandos.ComandoGprs("tk103", "123456"));
        assertEquals("acc123456 on", comandos.AlarmeIgnitionOn("tk103", "123456"));
        // gt06 has no less-gprs command and gets null, while tk103 gets one.
        assertNull(comandos.ComandoLessGprs("gt06", "123456"));
        assertEquals("less gprs123456 on", comandos.ComandoLessGprs("tk103", "123456"));
    }
}
