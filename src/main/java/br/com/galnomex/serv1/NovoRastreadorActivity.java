/*
 * Sets up a tracker over SMS by building and sending a list of configuration commands. On
 * creation, CriarComponentes binds the views, CarregaValoresCampos loads the model names and the
 * carrier list from OperadoraRepository, and CriarEventos wires the listeners and rebinds both
 * spinners. The send button checks the tracker phone, stores it with the IP, and opens a
 * confirmation dialog. The dialog then calls MontaComandosRastreadores, which sends what
 * MontaComandos builds through AlertasUteis.SendSmsEseye and closes the activity. The query button
 * instead opens a dialog that sends one typed command per tap to the same phone.
 */
package br.com.galnomex.serv1;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.galnomex.serv1.Model.OperadoraModel;
import br.com.galnomex.serv1.Repository.OperadoraRepository;
import br.com.galnomex.serv1.util.AlertasUteis;
import br.com.galnomex.serv1.util.ComandosRastreadores;
import br.com.galnomex.serv1.util.SpinnerOperadoras;

import java.util.ArrayList;
import java.util.List;

public class NovoRastreadorActivity extends AppCompatActivity {

	private EditText editTextPhoneRast, editTextPhoneAdm, editTextSenha, editTextIpPlataforma, editTextPorta;
	private Spinner spOperadoras, spModRastreadores;
	private Button buttonEnviar, buttonInterroga;
	private List operadoras;
	private OperadoraModel operadoraAtual;
	/**
	 * These strings are filled at different times: phoneRastreador and plataformaIP when a button
	 * is tapped, phoneAdmin, senhaRastreador and provedorPorta when MontaComandos runs, and
	 * familiaRastreador when a model is chosen.
	 */
	private String phoneRastreador, phoneAdmin, plataformaIP, provedorPorta, senhaRastreador, familiaRastreador;
	private String[] modRastreadores;
	private ComandosRastreadores enviar = new ComandosRastreadores();
	public Switch swComApn, swSendAdmin;
	private AlertasUteis alerta;
	/**
	 * Holds "APN" or an empty string, set by the swComApn listener and passed to ComandoApn and
	 * ComandoUp.
	 */
	public String comTextpApn = "";
    /**
     * Passed as the time argument to ComandoFix and as the value of the lk210 "upload" command.
     */
    private String tempoAtu = "050";
	int i;



	private void DialogYesorNo() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.design_text_input_password_icon);
		dialog.setCancelable(true);

		TextView txSalva = dialog.findViewById(R.id.text_input_password_toggle);
		txSalva.setText(getString(R.string.txt_config_save));
		TextView txPorta = dialog.findViewById(R.id.textViewPorta);
		txPorta.setText(getString(R.string.character_counter_content_description));
		Button yes = dialog.findViewById(R.id.bottom_sheet);
		Button no = dialog.findViewById(R.id.bottom);

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tracker phone shorter than 13 characters shows a toast and keeps the dialog
				// open, so nothing is sent until the number is long enough.
				if(phoneRastreador.length() < 13){
					Toast.makeText(getApplicationContext(), getString(R.string.stop_point), Toast.LENGTH_SHORT).show();
                }else{
					MontaComandosRastreadores();
					dialog.dismiss();
                }
            }
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), getString(R.string.today), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Opens a dialog where each tap on button1 sends the typed text, trimmed, as a single SMS
	 * command and clears the field. The dialog stays open for more commands until button2 closes
	 * it.
	 */
	private void EntraInterroga() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.notification_template_media);
		dialog.setCancelable(true);

		Button button1 = dialog.findViewById(R.id.icon);
		Button button2 = dialog.findViewById(R.id.homeAsUp);
		final EditText searchText = dialog.findViewById(R.id.eTextPesquisar);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				List<String> comandos = new ArrayList<>();
				comandos.add(searchText.getText().toString().trim());
				alerta.SendSmsEseye(getApplicationContext(), phoneRastreador, comandos);
				searchText.setText("");
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				searchText.setText("");
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sends the whole command list in one SendSmsEseye call, then finishes the activity, so the
	 * screen closes after one send.
	 */
	public void MontaComandosRastreadores() {
		alerta.SendSmsEseye(this.getApplicationContext(), phoneRastreador, MontaComandos());
		Toast.makeText(getApplicationContext(), R.string.txt_ajuda, Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Reads the admin phone, password and port from their fields at call time, so edits to the
	 * port override the default the model spinner filled in. Every command depends on
	 * familiaRastreador and operadoraAtual. operadoraAtual is set only by the carrier spinner
	 * listener.
	 */
	private List MontaComandos(){
		phoneAdmin = editTextPhoneAdm.getText().toString().trim();
		senhaRastreador = editTextSenha.getText().toString().trim();
		provedorPorta = editTextPorta.getText().toString().trim();
		List<String> comandos = new ArrayList<>();
		if (familiaRastreador != "lk210") {
			comandos.add(enviar.ComandoBegin(familiaRastreador, senhaRastreador));
			// The admin command is included only when swSendAdmin is on; otherwise phoneAdmin is
			// read but not used.
			if (swSendAdmin.isChecked()){ comandos.add(enviar.ComandoAdmin(familiaRastreador, senhaRastreador, phoneAdmin));}
			comandos.add(enviar.ComandoApn(familiaRastreador, senhaRastreador, operadoraAtual, comTextpApn));
			comandos.add(enviar.ComandoUp(familiaRastreador, senhaRastreador, operadoraAtual, comTextpApn));
			comandos.add(enviar.ComandoAdiminIP(familiaRastreador, senhaRastreador, plataformaIP, provedorPorta));
			comandos.add(enviar.ComandoFix(familiaRastreador, senhaRastreador, tempoAtu, "***"));
			// The model decides how far the list goes: "gt06b" stops after six commands at most
			// (Begin, optional Admin, Apn, Up, AdiminIP, Fix), "gt06" adds Tracker, and "tk103"
			// continues through the alarm and the angle command.
			if(familiaRastreador.equals("gt06b")){return comandos;}
			comandos.add(enviar.ComandoTracker(familiaRastreador, senhaRastreador));
			if(familiaRastreador.equals("gt06")){return comandos;}
			comandos.add(enviar.ComandoGprs(familiaRastreador, senhaRastreador));
			comandos.add(enviar.ComandoLessGprs(familiaRastreador, senhaRastreador));
			comandos.add(enviar.AlarmeIgnitionOn(familiaRastreador, senhaRastreador));
			comandos.add("angle"+senhaRastreador+" 030");
		}else{
            comandos.add("begin"+senhaRastreador);
            comandos.add("format");
            comandos.add("adminip"+senhaRastreador+" "+plataformaIP+" "+provedorPorta);
			comandos.add("apn"+senhaRastreador+" "+operadoraAtual.getEnderecoApn());
			comandos.add("apnuser"+senhaRastreador+" "+operadoraAtual.getUsuario());
			comandos.add("apnpasswd"+senhaRastreador+" "+operadoraAtual.getSenha());
            comandos.add("upload"+senhaRastreador+" "+tempoAtu);
			comandos.add("timezone"+senhaRastreador+" -3");
 		 	comandos.add("gprs"+senhaRastreador);
 		 	comandos.add("addjz=1");
            comandos.add("sleep" + senhaRastreador + " shock");
        }
		return comandos;
	}

	/**
	 * Must run after CriarComponentes, because it uses the spinners, and before CriarEventos,
	 * which reuses modRastreadores and operadoras to rebind both spinners.
	 */
	protected void CarregaValoresCampos() {

		modRastreadores = new String[]{"TK103", "GT06", "GT06 B", "LK 210"};
        // Gives the default model before the spinner reports its first selection, matching
        // position 0 of modRastreadores.
        familiaRastreador = "tk103";
        operadoras = new OperadoraRepository(this).SelecionarTodos();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, modRastreadores);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spModRastreadores.setAdapter(adapter);

		String[] chaves = {"id_config", "ra_configuracao"};
		spOperadoras.setAdapter(new SpinnerOperadoras(this, operadoras, chaves));
	}

	protected void CriarComponentes() {
		editTextPhoneRast = findViewById(R.id.direct);
		editTextPhoneAdm = findViewById(R.id.direction);
		editTextSenha = findViewById(R.id.divider);
		editTextPorta = findViewById(R.id.disableHome);
		editTextIpPlataforma = findViewById(R.id.dimensions);
		spModRastreadores = findViewById(R.id.search_close_btn);
		spOperadoras = findViewById(R.id.search_edit_frame);
		buttonInterroga = findViewById(R.id.browser_actions_menu_item_icon);
		buttonEnviar = findViewById(R.id.browser_actions_header_text);
		swComApn = findViewById(R.id.splitLine_hor3);
		swSendAdmin = findViewById(R.id.src_atop);
		editTextIpPlataforma.setText(getString(R.string.ignition_off));
		// alerta is created here, and both send paths depend on it.
		alerta = new AlertasUteis();
	}

	protected void CriarEventos(){
		buttonEnviar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both buttons refuse an empty tracker phone. They capture the phone and IP only
				// at tap time, so later edits are picked up on the next tap.
				if(editTextPhoneRast.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(),  R.string.event, Toast.LENGTH_LONG).show();
				}else{
					phoneRastreador = editTextPhoneRast.getText().toString().trim();
					plataformaIP = editTextIpPlataforma.getText().toString().trim();
					DialogYesorNo();
				}
			}
		});
		buttonInterroga.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(editTextPhoneRast.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(),  R.string.event, Toast.LENGTH_LONG).show();
				}else {
					phoneRastreador = editTextPhoneRast.getText().toString().trim();
					plataformaIP = editTextIpPlataforma.getText().toString().trim();
					EntraInterroga();
				}
			}
		});

		swComApn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swComApn.isChecked()){
					comTextpApn = "APN";
                }else {
					comTextpApn = "";
                }
			}
		});

		swSendAdmin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swSendAdmin.isChecked()){
					editTextPhoneAdm.setVisibility(View.VISIBLE);
					String texto = getString(R.string.navigation_drawer_close);
					// Keeps only the text after the first "55". For "xx55yyyy" the field gets
					// "yyyy". If there is no "55", indexOf returns -1 and only the first character
					// is dropped.
					texto = texto.substring(texto.indexOf("55") + 2);
					editTextPhoneAdm.setText(texto);
				}else {
					editTextPhoneAdm.setVisibility(View.INVISIBLE);
				}
			}
		});


		spModRastreadores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Positions follow the order of modRastreadores: 0 TK103, 1 GT06, 2 GT06 B, 3 LK
				// 210. Each case sets the model key and fills the port field with that model's
				// default, which the user may still edit. Only TK103 hides the APN switch.
				if(i==0){
					familiaRastreador = "tk103";
					provedorPorta = "5001";
					editTextPorta.setText(provedorPorta);
					swComApn.setVisibility(View.INVISIBLE);
				}else if (i==1){
					familiaRastreador = "gt06";
					provedorPorta = "5023";
					editTextPorta.setText(provedorPorta);
					swComApn.setVisibility(View.VISIBLE);
				}else if (i==2){
					familiaRastreador = "gt06b";
					provedorPorta = "5023";
					editTextPorta.setText(provedorPorta);
					swComApn.setVisibility(View.VISIBLE);
				}else if (i==3){
					familiaRastreador = "lk210";
					provedorPorta = "5013";
					editTextPorta.setText(provedorPorta);
					swComApn.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		spOperadoras.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// This listener is the only place operadoraAtual is assigned, so carrier data for
				// the commands comes from whatever item the spinner last reported.
				operadoraAtual = (OperadoraModel) adapterView.getItemAtPosition(i);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Rebinds the carrier spinner with the key "nome", replacing the adapter set in
		// CarregaValoresCampos. This relies on operadoras having been loaded there first.
		String[] chaves = {"nome"};
		spOperadoras.setAdapter(new SpinnerOperadoras(this, operadoras, chaves));

		// Replaces the model adapter set earlier with one bound to the activity context. The
		// position mapping in the listener above still applies because modRastreadores is
		// unchanged.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, modRastreadores);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spModRastreadores.setAdapter(adapter);
	}

	@SuppressLint("ResourceType")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novo_rastreador);
		Toolbar toolbar = findViewById(R.id.textStart);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		CriarComponentes();
		CarregaValoresCampos();
		CriarEventos();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The toolbar's home arrow closes this screen.
		if(id == android.R.id.home){
			finish();
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
