/*
 * Builds the SMS command text for a GPS tracker, with one method per action and the model name
 * choosing the wording. Each method compares modelo against known names in an if/else chain and
 * formats codigoIdentificacao and any extra arguments into that model's syntax. The result goes
 * into the shared field comandoAEnviar and is returned from it, so a model name that matches
 * nothing returns whatever an earlier call on the same instance left there, or null on a fresh
 * instance. A null modelo throws NullPointerException at the first equals.
 */
package br.com.galnomex.serv1.util;

import br.com.galnomex.serv1.Model.OperadoraModel;

public class ComandosRastreadores {
    /**
     * Last command built by any method of this instance; no method clears it before matching.
     */
    String comandoAEnviar;

    /**
     * gt06 and gt06b have no such command, so they get null.
     */
    public String ComandoLessGprs(String modelo,
                                  String codigoIdentificacao) {
        if (modelo.equals("gt06") ||
                modelo.equals("gt06b")) {
            // sem comando para estes modelos
            comandoAEnviar = null;
        } else if (modelo.equals("tk103")) {
            // For "tk103" with code 123456 the result is "less gprs123456 on"; any other model
            // keeps the field's previous value.
            comandoAEnviar = "less gprs" + codigoIdentificacao + " on";
        }
        return comandoAEnviar;
    }

    /**
     * gt06 sends the constant "TCP", while gt06b and tk103 both send "check" plus the code, e.g.
     * "check123456".
     */
    public String ComandoStatus(String modelo,
                                String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "TCP";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "check" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "check" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * gt06 wraps its commands in #...#, e.g. "#monitor#123456#", while gt06b and tk103 use the
     * bare word plus code, "monitor123456".
     */
    public String ComandoMonitor(String modelo,
                                 String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#monitor#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "monitor" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "monitor" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * For gt06 this builds the same "#smslink#" text as ComandoPosition; gt06b uses "getimei" and
     * tk103 uses "imei".
     */
    public String ComandoImei(String modelo,
                              String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#smslink#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "getimei" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "imei" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * Covers more models than most methods here; crx, orange, gt02d, f1, lk210 and stg send fixed
     * texts that ignore codigoIdentificacao. For maxtrack with code 123456 the result is
     * "0000,123456,5,1,0,0".
     */
    public String ComandoStop(String modelo,
                              String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#stopoil#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "DY" + codigoIdentificacao + " 1";
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "stop" + codigoIdentificacao;
        } else if (modelo.equals("crx")) {
            comandoAEnviar = "relay,1#";
        } else if (modelo.equals("orange")) {
            comandoAEnviar = "powercar123456 11";
        } else if (modelo.equals("maxtrack")) {
            comandoAEnviar = "0000," + codigoIdentificacao + ",5,1,0,0";
        } else if (modelo.equals("gt02d")) {
            comandoAEnviar = "#6666#cf#";
        } else if (modelo.equals("gt02")) {
            comandoAEnviar = "cut" + codigoIdentificacao;
        } else if (modelo.equals("f1")) {
            comandoAEnviar = "#Cortar,888888#";
        } else if (modelo.equals("lk210")) {
            comandoAEnviar = "555";
        } else if (modelo.equals("suntech200")) {
            comandoAEnviar = "SA200CMD;" + codigoIdentificacao + ";02;Enable1";
        } else if (modelo.equals("stg")) {
            comandoAEnviar = "*SPJLX*P:753869*D:O21#";
        }
        return comandoAEnviar;
    }

    /**
     * gt06 gives "#smslink#123456#", gt06b gives "smslink123456" and tk103 gives "position123456".
     */
    public String ComandoPosition(String modelo,
                                  String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#smslink#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "smslink" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "position" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * Pairs with ComandoStop model by model; for maxtrack only the fourth field changes from 1 to
     * 0, giving "0000,123456,5,0,0,0", and for suntech200 Enable1 becomes Disable1.
     */
    public String ComandoResume(String modelo,
                                String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#supplyoil#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "TY" + codigoIdentificacao + " 1";
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "resume" + codigoIdentificacao;
        } else if (modelo.equals("crx")) {
            comandoAEnviar = "relay,0#";
        } else if (modelo.equals("orange")) {
            comandoAEnviar = "powercar123456 00";
        } else if (modelo.equals("maxtrack")) {
            comandoAEnviar = "0000," + codigoIdentificacao + ",5,0,0,0";
        } else if (modelo.equals("gt02d")) {
            comandoAEnviar = "#6666#of#";
        } else if (modelo.equals("gt02")) {
            comandoAEnviar = "resume" + codigoIdentificacao;
        } else if (modelo.equals("f1")) {
            comandoAEnviar = "#Religar,888888#";
        } else if (modelo.equals("lk210")) {
            comandoAEnviar = "666";
        } else if (modelo.equals("suntech200")) {
            comandoAEnviar = "SA200CMD;" + codigoIdentificacao + ";02;Disable1";
        } else if (modelo.equals("stg")) {
            comandoAEnviar = "*SPJLX*P:753869*D:O20#";
        }
        return comandoAEnviar;
    }

    /**
     * crx, orange and maxtrack get an empty string, which differs from null and from the previous
     * value an unmatched model returns. For gt06b the trailing argument is 2, e.g. "vibrate123456
     * 2".
     */
    public String ComandoMove(String modelo,
                              String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#stopelec#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "vibrate" + codigoIdentificacao + " 2";
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "move" + codigoIdentificacao;
        } else if (modelo.equals("crx")) {
            comandoAEnviar = "";
        } else if (modelo.equals("orange")) {
            comandoAEnviar = "";
        } else if (modelo.equals("maxtrack")) {
            comandoAEnviar = "";
        }
        return comandoAEnviar;
    }

    /**
     * Counterpart of ComandoMove: gt06b sends "vibrate" with argument 0, and crx, orange and
     * maxtrack again get an empty string.
     */
    public String ComandoNoMove(String modelo,
                                String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#supplyelec#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "vibrate" + codigoIdentificacao + " 0";
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "nomove" + codigoIdentificacao;
        } else if (modelo.equals("crx")) {
            comandoAEnviar = "";
        } else if (modelo.equals("orange")) {
            comandoAEnviar = "";
        } else if (modelo.equals("maxtrack")) {
            comandoAEnviar = "";
        }
        return comandoAEnviar;
    }

    /**
     * gt06 uses the upper-case "#BEGIN#" form; gt06b and tk103 send "begin" plus the code.
     */
    public String ComandoBegin(String modelo,
                               String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#BEGIN#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "begin" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "begin" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * The phone is appended as given; e.g. gt06 gives "#admin#123456#5511999990000#" and tk103
     * gives "admin123456 5511999990000".
     */
    public String ComandoAdmin(String modelo,
                               String codigoIdentificacao, String telefone) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#admin#" + codigoIdentificacao + "#" + telefone + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "admin" + codigoIdentificacao + " " + telefone;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "admin" + codigoIdentificacao + " " + telefone;
        }
        return comandoAEnviar;
    }

    /**
     * Same layout as ComandoAdmin with "noadmin" in place of "admin".
     */
    public String ComandoNoAdmin(String modelo,
                                 String codigoIdentificacao, String telefone) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#noadmin#" + codigoIdentificacao + "#" + telefone + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "noadmin" + codigoIdentificacao + " " + telefone;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "noadmin" + codigoIdentificacao + " " + telefone;
        }
        return comandoAEnviar;
    }

    /**
     * Only EW equal to "W" adds a minus sign; any other value, null included, leaves the offset
     * unsigned. With timeZone "3" and EW "W": gt06 gives "#timezone#123456#W#3#00#", gt06b gives
     * "timezone123456 -180" (hours times 60), and tk103 gives "time zone123456 -3". For gt06b a
     * non-integer timeZone throws NumberFormatException.
     */
    public String ComandoTimeZone(String modelo,
                                  String codigoIdentificacao, String timeZone, String EW) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#timezone#" + codigoIdentificacao + "#" + EW + "#" + timeZone + "#00#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "timezone" + codigoIdentificacao + " " + (!"W".equals(EW) ? ""
                    : "-") + (Integer.parseInt(timeZone) * 60);
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "time zone" + codigoIdentificacao + " " + (!"W".equals(EW) ? ""
                    : "-") + timeZone;
        }
        return comandoAEnviar;
    }

    /**
     * With addBothAPN equal to "APN", gt06 prefixes each of address, user and password with "APN
     * ", e.g. "#apn#123456#APN addr#APN user#APN pass#". gt06b instead checks for an empty string,
     * so any non-empty value puts " APN " before user and password but not before the address.
     * tk103 sends only the address. A null addBothAPN throws at the first equals.
     */
    public String ComandoApn(String modelo,
                             String codigoIdentificacao, OperadoraModel operadora,
                             String addBothAPN) {
        String apn = "";
        if (addBothAPN.equals("APN")) {
            apn = addBothAPN + " ";
        }
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#apn#" + codigoIdentificacao + "#" + apn + operadora.getEnderecoApn() + "#" + apn + operadora.getUsuario() + "#" + apn + operadora.getSenha() + "#";
        } else if (modelo.equals("gt06b")) {
            if (addBothAPN.equals("")) {
                comandoAEnviar = "apn" + codigoIdentificacao + " " + operadora.getEnderecoApn() + " " + operadora.getUsuario() + " " + operadora.getSenha();
            } else {
                comandoAEnviar = "apn" + codigoIdentificacao + " " + operadora.getEnderecoApn() + " APN " + operadora.getUsuario() + " APN " + operadora.getSenha();
            }
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "apn" + codigoIdentificacao + " " + operadora.getEnderecoApn();
        }
        return comandoAEnviar;
    }

    /**
     * Each model builds its own separator: for gt06b with "APN" it is " APN ", giving "up123456
     * APN user APN pass", otherwise a single space. tk103 ignores addBothAPN.
     */
    public String ComandoUp(String modelo,
                            String codigoIdentificacao, OperadoraModel operadora,
                            String addBothAPN) {
        if (modelo.equals("gt06")) {
            String apn = "";
            if (addBothAPN.equals("APN")) {
                apn = addBothAPN + " ";
            }
            comandoAEnviar = "#up#" + codigoIdentificacao + "#" + apn + operadora.getUsuario() + "#" + apn + operadora.getSenha() + "#";
        } else if (modelo.equals("gt06b")) {
            String apn = " ";
            if (addBothAPN.equals("APN")) {
                apn = " " + addBothAPN + " ";
            }
            comandoAEnviar = "up" + codigoIdentificacao + apn + operadora.getUsuario() + apn + operadora.getSenha();
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "up" + codigoIdentificacao + " " + operadora.getUsuario() + " " + operadora.getSenha();
        }
        return comandoAEnviar;
    }

    /**
     * The domain and port are inserted as given; gt06 gives "#IP#123456#host#9000#", and gt06b and
     * tk103 give "adminip123456 host 9000".
     */
    public String ComandoAdiminIP(String modelo,
                                  String codigoIdentificacao, String dominio, String porta) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#IP#" + codigoIdentificacao + "#" + dominio + "#" + porta + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "adminip" + codigoIdentificacao + " " + dominio + " " + porta;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "adminip" + codigoIdentificacao + " " + dominio + " " + porta;
        }
        return comandoAEnviar;
    }

    /**
     * gt06 gives "#tracker#123456#"; gt06b and tk103 give "tracker123456".
     */
    public String ComandoTracker(String modelo,
                                 String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#tracker#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "tracker" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "tracker" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * gt06b turns the speed alarm off with "speed" and argument 0, e.g. "speed123456 0", rather
     * than a separate nospeed word.
     */
    public String ComandoNoSpeed(String modelo,
                                 String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#nospeed#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "speed" + codigoIdentificacao + " 0";
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "nospeed" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * gt06 gives "#nofix#123456#"; gt06b and tk103 give "nofix123456".
     */
    public String ComandoNoFix(String modelo,
                               String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#nofix#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "nofix" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "nofix" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * The gt06 text is constant and ignores the code; gt06b gives "ACC123456 1" and tk103 gives
     * "acc123456 on".
     */
    public String AlarmeIgnitionOn(String modelo,
                                   String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#ACC#ON#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "ACC" + codigoIdentificacao + " 1";
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "acc" + codigoIdentificacao + " on";
        }
        return comandoAEnviar;
    }

    /**
     * Only gt06b mirrors the on command, with argument 0; tk103 sends "disarm" plus the code.
     */
    public String AlarmeIgnitionOff(String modelo,
                                    String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#ACC#OFF#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "ACC" + codigoIdentificacao + " 0";
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "disarm" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * With interval "30" and distance "100": gt06 gives "#AT#30#sum#0#", gt06b gives "ITV123456 30
     * 500" with a fixed 500, and tk103 gives "fix30s100n123456". Only tk103 uses the distance.
     */
    public String ComandoFix(String modelo,
                             String codigoIdentificacao, String intervaloSegundos, String distanceMetros) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#AT#" + intervaloSegundos + "#sum#0#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "ITV" + codigoIdentificacao + " " + intervaloSegundos + " 500";
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "fix" + intervaloSegundos + "s" + distanceMetros + "n" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * The gt06 test stands outside the else-if chain, but a string can equal only one name, so the
     * result is the same as a single chain.
     */
    public String ComandoSpeed(String modelo,
                               String codigoIdentificacao, String velocidade) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#speed#" + codigoIdentificacao + "#" + velocidade + "#";
        }

        if (modelo.equals("gt06b")) {
            comandoAEnviar = "speed" + codigoIdentificacao + " " + velocidade;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "speed" + codigoIdentificacao + " " + velocidade;
        }
        return comandoAEnviar;
    }

    /**
     * As in ComandoSpeed, the gt06 test is separate from the chain; tk103 appends " 0,0", e.g.
     * "gprs123456 0,0".
     */
    public String ComandoGprs(String modelo,
                              String codigoIdentificacao) {
        if (modelo.equals("gt06")) {
            comandoAEnviar = "#gprs#" + codigoIdentificacao + "#";
        }

        if (modelo.equals("gt06b")) {
            comandoAEnviar = "gprs" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "gprs" + codigoIdentificacao + " 0,0";
        }
        return comandoAEnviar;
    }

    /**
     * Unlike ComandoStatus, the tk103 text here is "check" without the code.
     */
    public String ComandoTcp(String modelo,
                             String codigoIdentificacao) {

        if (modelo.equals("gt06")) {
            comandoAEnviar = "TCP";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "check" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "check";
        }
        return comandoAEnviar;
    }

    /**
     * The tk103 text is the constant "WAKEn" and ignores the code.
     */
    public String ComandoSmsLink(String modelo,
                                 String codigoIdentificacao) {

        if (modelo.equals("gt06")) {
            comandoAEnviar = "#SMSLINK#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "smslink" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "WAKEn";
        }
        return comandoAEnviar;
    }

    /**
     * gt06 uses upper case, "#REBOOT#123456#"; gt06b and tk103 give "reboot123456".
     */
    public String ComandoReboot(String modelo,
                                String codigoIdentificacao) {

        if (modelo.equals("gt06")) {
            comandoAEnviar = "#REBOOT#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "reboot" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "reboot" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * Only gt06b gets a "sleepin" text; gt06 and tk103 get reboot wording, with gt06 in lower
     * case, "#reboot#123456#".
     */
    public String ComandoSleepIn(String modelo,
                                 String codigoIdentificacao) {

        if (modelo.equals("gt06")) {
            comandoAEnviar = "#reboot#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "sleepin" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "reboot" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * orange, maxtrack and gt02 share the tk103 form "reset" plus the code; crx and gt02d send
     * fixed texts.
     */
    public String ComandoReset(String modelo,
                               String codigoIdentificacao) {

        if (modelo.equals("gt06")) {
            comandoAEnviar = "#RESET#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "reset" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "reset" + codigoIdentificacao;
        } else if (modelo.equals("orange")) {
            comandoAEnviar = "reset" + codigoIdentificacao;
        } else if (modelo.equals("maxtrack")) {
            comandoAEnviar = "reset" + codigoIdentificacao;
        } else if (modelo.equals("crx")) {
            comandoAEnviar = "reset#";
        } else if (modelo.equals("gt02d")) {
            comandoAEnviar = "#6666#RESET#";
        } else if (modelo.equals("gt02")) {
            comandoAEnviar = "reset" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * gt06 gives "#RESTART#123456#"; gt06b and tk103 give "restart123456".
     */
    public String ComandoRestart(String modelo,
                                 String codigoIdentificacao) {

        if (modelo.equals("gt06")) {
            comandoAEnviar = "#RESTART#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "restart" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "restart" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * gt06 gives "#clear#123456#"; gt06b and tk103 give "clear123456".
     */
    public String ComandoClear(String modelo,
                               String codigoIdentificacao) {

        if (modelo.equals("gt06")) {
            comandoAEnviar = "#clear#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "clear" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "clear" + codigoIdentificacao;
        }
        return comandoAEnviar;
    }

    /**
     * The tk103 text is the constant "RST" and ignores the code.
     */
    public String ComandoArm(String modelo,
                             String codigoIdentificacao) {

        if (modelo.equals("gt06")) {
            comandoAEnviar = "#arm#" + codigoIdentificacao + "#";
        } else if (modelo.equals("gt06b")) {
            comandoAEnviar = "arm" + codigoIdentificacao;
        } else if (modelo.equals("tk103")) {
            comandoAEnviar = "RST";
        }
        return comandoAEnviar;
    }

}
