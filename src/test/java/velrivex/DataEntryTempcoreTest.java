package velrivex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of the form: the fields are filled, OK is pressed and the dialog or
 * window that it opens is read and closed. Needs a display (xvfb-run).
 */
class DataEntryTempcoreTest {

    // The example input of JOBS.md, in the form's order, without the output type.
    static final String[] EXEMPLO = {"1000", "30", "16", "30", "6000", "4", "12", "300", "0",
        "0.2", "0.8"};

    @AfterEach
    void fecharJanelas() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Test
    void inicioAbreOFormulario() throws Exception {
        SwingUtilities.invokeAndWait(() -> DataEntryTempcore.main(new String[0]));
        JFrame form = (JFrame) esperar(w -> w instanceof JFrame);
        assertEquals(12, componentes(form, JLabel.class).size());
        assertEquals(12, componentes(form, JTextField.class).size());
        assertEquals("OK", componentes(form, JButton.class).get(0).getText());
    }

    @Test
    void saidaTextoMostraOsResultados() throws Exception {
        String texto = resultados(EXEMPLO);
        String[] linhas = texto.split("\n");
        assertEquals(5, linhas.length);
        assertTrue(linhas[0].startsWith("Equalization temperature (C) = "));
        assertTrue(linhas[1].startsWith("Full hardened layer(mm) = "));
        // The core ends the quench at about 393 C, below Ms = 430.08 C: the whole radius counts.
        assertEquals("Partial hardened layer(mm) = 8.0", linhas[2]);
        assertTrue(linhas[3].startsWith("Yield strenght (kg/mm2) = "));
        assertTrue(linhas[4].startsWith(" Bar surface temperature after hardening(C) = "));
        // The air cooling ran: the core heats the surface back up.
        assertTrue(valor(linhas[0]) > valor(linhas[4]));
    }

    @Test
    void saidaGraficaDesenhaACamadaDeCadaRaio() throws Exception {
        ok(preencher("0", EXEMPLO));
        OutputWindowTempcore janela =
            (OutputWindowTempcore) esperar(w -> w instanceof OutputWindowTempcore);
        BufferedImage imagem = new BufferedImage(900, 700, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> janela.janela.paint(imagem.createGraphics()));
        int fundo = imagem.getRGB(5, 5);

        // The core stays above Mf but went below Ms: dark red, not austenite.
        assertEquals(new Color(100, 0, 0).getRGB(), imagem.getRGB(450, 350));
        // The surface layer (radius 80, at 240 px) is drawn with a 6 px stroke; it is below Mf.
        assertEquals(Color.BLACK.getRGB(), imagem.getRGB(450 + 242, 350));
        assertEquals(fundo, imagem.getRGB(450 + 245, 350));

        int[] raio = DataEntryTempcore.getTempcore().raio();
        for (int i = 1; i <= 80; i++)
            assertEquals(i, raio[i]);
    }

    @Test
    void hZeroEDerivadoDasVelocidades() throws Exception {
        // 300 m3/h over four pipes through the ring between 30 mm and 16 mm, against 12 m/s.
        double velocidadeAgua = 300.0 / 3600 / 4 / (Math.PI * (0.03 * 0.03 - 0.016 * 0.016) / 4);
        String[] comH = EXEMPLO.clone();
        comH[8] = Double.toString(20000.0 + 2500.0 * (velocidadeAgua - 12));

        assertEquals(resultados(comH), resultados(EXEMPLO));
    }

    @Test
    void formatoInvalidoNaoIniciaASimulacao() throws Exception {
        Tempcore anterior = DataEntryTempcore.getTempcore();
        String[] valores = EXEMPLO.clone();
        valores[9] = "0,2";
        ok(preencher("1", valores));

        JOptionPane erro = fechar(esperarDialogo("Invalid format "));
        assertEquals(" Use dot as decimal separator", erro.getMessage());
        assertEquals(JOptionPane.ERROR_MESSAGE, erro.getMessageType());
        assertSame(anterior, DataEntryTempcore.getTempcore());
    }

    @Test
    void valoresInvalidosSoMostramAviso() throws Exception {
        String[] valores = EXEMPLO.clone();
        valores[2] = "0";
        valores[7] = "-1";
        ok(preencher("1", valores));

        JOptionPane diametro = fechar(esperarDialogo("valor inv\ufffdlido de di\ufffdmetro da barra"));
        assertEquals(JOptionPane.INFORMATION_MESSAGE, diametro.getMessageType());
        fechar(esperarDialogo("Invalid water flow   +    "));
        // The run goes on with those values.
        fechar(esperarDialogo("Results"));
    }

    /** Fills a new form in its order, the output type last. */
    private DataEntryTempcore preencher(String saida, String... valores) throws Exception {
        DataEntryTempcore[] form = new DataEntryTempcore[1];
        SwingUtilities.invokeAndWait(() -> {
            form[0] = new DataEntryTempcore();
            JTextField[] campos = {form[0].tInicialField, form[0].tAmbienteField,
                form[0].dBarraField, form[0].dTuboField, form[0].compTuboField,
                form[0].numTubosField, form[0].vBarraField, form[0].vazaoField, form[0].hField,
                form[0].CField, form[0].MnField};
            for (int i = 0; i < campos.length; i++)
                campos[i].setText(valores[i]);
            form[0].tipoDeSaidaField.setText(saida);
        });
        return form[0];
    }

    /** Presses OK; the run and its modal dialogs go on in the event thread. */
    private void ok(DataEntryTempcore form) {
        SwingUtilities.invokeLater(form.button::doClick);
    }

    /** Runs the form with text output and returns the "Results" dialog's text. */
    private String resultados(String[] valores) throws Exception {
        ok(preencher("1", valores));
        String texto = (String) fechar(esperarDialogo("Results")).getMessage();
        fecharJanelas();
        return texto;
    }

    private double valor(String linha) {
        return Double.parseDouble(linha.substring(linha.indexOf('=') + 1));
    }

    private JDialog esperarDialogo(String titulo) throws Exception {
        return (JDialog) esperar(w -> w instanceof Dialog && titulo.equals(((Dialog) w).getTitle()));
    }

    private Window esperar(java.util.function.Predicate<Window> procura) throws Exception {
        for (int tentativa = 0; tentativa < 600; tentativa++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && procura.test(w))
                    return w;
            Thread.sleep(100);
        }
        throw new AssertionError("window not shown");
    }

    private JOptionPane fechar(JDialog dialogo) throws Exception {
        JOptionPane painel = componentes(dialogo, JOptionPane.class).get(0);
        SwingUtilities.invokeAndWait(dialogo::dispose);
        return painel;
    }

    private <T> List<T> componentes(Container raiz, Class<T> tipo) {
        List<T> achados = new ArrayList<>();
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c))
                achados.add(tipo.cast(c));
            else if (c instanceof Container)
                achados.addAll(componentes((Container) c, tipo));
        }
        return achados;
    }
}
