package velrivex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The rules that the quench and the air cooling rest on. A bar that starts at its water's
 * temperature keeps that temperature through the quench, which here lasts 0.01 s.
 */
class TempcoreTest {

    /** A 16 mm bar with C and Mn = 0.8, run through the quench as the form runs it. */
    private Tempcore temperado(double temperatura, double C) {
        Tempcore t = new Tempcore(16.0, 300.0, 10.0, temperatura, temperatura, 30.0, 100.0, 1,
            0.0, C, 0.8);
        t.refriamentoTempera();
        return t;
    }

    @Test
    void msEMfDecidemAsCamadasTemperadas() {
        // C = 0.2 and Mn = 0.8 give Ms = 430.08 C and Mf = 309.08 C.
        Tempcore abaixoMs = temperado(430.0, 0.2);
        assertEquals(8.0, abaixoMs.getCamadaParcialmenteTemperada(), 1e-9);
        assertEquals(0.0, abaixoMs.getCamadaTotalmenteTemperada(), 1e-9);
        assertEquals(450, abaixoMs.calorEspecifico(430.0, 1));

        Tempcore acimaMs = temperado(430.2, 0.2);
        assertEquals(0.0, acimaMs.getCamadaParcialmenteTemperada(), 1e-9);
        assertEquals(600, acimaMs.calorEspecifico(430.2, 1));

        assertEquals(8.0, temperado(309.0, 0.2).getCamadaTotalmenteTemperada(), 1e-9);
        assertEquals(0.0, temperado(309.2, 0.2).getCamadaTotalmenteTemperada(), 1e-9);
    }

    @Test
    void condutibilidadeMudaAcimaDe800() {
        Tempcore t = temperado(1000.0, 0.2);
        assertEquals(43, t.condutibilidade(400), 1e-9);
        assertEquals(27, t.condutibilidade(800), 1e-9);
        assertEquals(33, t.condutibilidade(800.5), 1e-9);
    }

    @Test
    void calorLatenteDependeDoCarbono() {
        // Below 700 C the layers release (C * 85000 + (0.8 - C) * 15000) / 0.8 J/kg at cp = 450:
        // from C = 0 to C = 0.8 that is 70000 J/kg, about 156 K. The conduction steps do not keep
        // the heat exactly, hence the 5 %.
        Tempcore semCarbono = temperado(650.0, 0.0);
        semCarbono.refriamentoRevenido();
        Tempcore eutetoide = temperado(650.0, 0.8);
        eutetoide.refriamentoRevenido();
        assertEquals(70000.0 / 450, eutetoide.getTemperaturaRevenido()
            - semCarbono.getTemperaturaRevenido(), 70000.0 / 450 * 0.05);
    }

    @Test
    void limiteEscoamentoMisturaMartensitaEPerlita() {
        Tempcore martensita = temperado(400.0, 0.2);
        martensita.refriamentoRevenido();
        double t = martensita.getTemperaturaRevenido();
        assertEquals(Math.exp(-0.0000025 * t * t) * Math.sqrt(0.2) * 350,
            martensita.limiteEscoamento(), 1e-9);

        Tempcore perlita = temperado(450.0, 0.2);
        perlita.refriamentoRevenido();
        assertEquals(Math.exp(-0.0000025 * 700 * 700) * Math.sqrt(0.2) * 350,
            perlita.limiteEscoamento(), 1e-9);
    }
}
