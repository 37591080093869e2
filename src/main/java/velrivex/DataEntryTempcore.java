/*
 * Collects twelve rolling, water, pipe and steel parameters from a Swing form and, when OK is
 * pressed, builds a Tempcore simulation from them. It then shows the result either as a
 * cross-section drawing or as a text dialog. The constructor lays out the label and field pairs
 * and registers the form as the button's listener. actionPerformed parses every field, creates the
 * model and runs its cooling stages, and resultado formats the model's figures into output. The
 * model is kept in a static field so GraphicWindowTempcore can read it through getTempcore while
 * painting, so a drawing only has a model after a successful OK.
 */
package velrivex;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Data entry form for the Tempcore simulation.
 */
public class DataEntryTempcore extends JApplet implements ActionListener {

    /**
     * Replaced on each successful OK press; it is static so the drawing panel, which holds no
     * reference to this form, can reach the latest model.
     */
    private static Tempcore tempcore;
    /**
     * Text built by resultado and shown in the results dialog; it is filled only in text output
     * mode.
     */
    private String output;

    /**
     * tipoDeSaida selects the output: 0 draws the cross section, and any other whole number gives
     * the text report.
     */
    private Integer numTubos, tipoDeSaida;
    private Double dBarra, dTubo, compTubo, vBarra, vazao, h, C,    Mn, tInicial, 
        tAmbiente;

    JLabel numTubosLabel, dBarraLabel, tipoDeSaidaLabel, MnLabel,
         vBarraLabel, vazaoLabel, tInicialLabel, tAmbienteLabel,
	 dTuboLabel, compTuboLabel, CLabel, hLabel;

    JTextField numTubosField, dBarraField, tipoDeSaidaField, MnField,
         vBarraField, vazaoField, tInicialField, tAmbienteField,
	 dTuboField, compTuboField, CField, hField;

    JButton button;
    JPanel panel;

    public DataEntryTempcore() {
        JFrame container = new JFrame();

        container.setSize(900, 600);

        panel = new JPanel();
        // Twelve rows of two columns, one row for each label and field pair added below, in the
        // order they are added.
        panel.setLayout(new GridLayout(12, 2));

        tInicialLabel = new JLabel("Rolling temperature(C) = ");
        panel.add(tInicialLabel);
        tInicialField = new JTextField(5);
        panel.add(tInicialField);

        tAmbienteLabel = new JLabel("Water temperature(C) = ");
        panel.add(tAmbienteLabel);
        tAmbienteField = new JTextField(5);
        panel.add(tAmbienteField);

        dBarraLabel = new JLabel("Rebar diameter(mm) = ");
        panel.add(dBarraLabel);
        dBarraField = new JTextField(5);
        panel.add(dBarraField);

        dTuboLabel = new JLabel("Pipes internal diameter(mm) = ");
        panel.add(dTuboLabel);
        dTuboField = new JTextField(5);
        panel.add(dTuboField);

        compTuboLabel = new JLabel("Pipes lenght(mm) = ");
        panel.add(compTuboLabel);
        compTuboField = new JTextField(5);
        panel.add(compTuboField);

        numTubosLabel = new JLabel("Number of pipes for each strand = ");
        panel.add(numTubosLabel);
        numTubosField = new JTextField(5);
        panel.add(numTubosField);

        vBarraLabel = new JLabel("Bar speed(m/s) = ");
        panel.add(vBarraLabel);
        vBarraField = new JTextField(5);
        panel.add(vBarraField);

        vazaoLabel = new JLabel("Water flow for each strand(m3/h) = ");
        panel.add(vazaoLabel);
        vazaoField = new JTextField(5);
        panel.add(vazaoField);

        // Entering 0 makes Tempcore estimate the coefficient from the difference between water
        // speed and bar speed.
        hLabel = new JLabel("Heat convection coeficient "
            + "(press '0' to automatic calculation)(W/m2.K) = ");
        panel.add(hLabel);
        hField = new JTextField(5);
        panel.add(hField);

        CLabel = new JLabel("Carbon content(%) = ");
        panel.add(CLabel);
        CField = new JTextField(5);
        panel.add(CField);

        MnLabel = new JLabel("Manganese content(%) = ");
        panel.add(MnLabel);
        MnField = new JTextField(5);
        panel.add(MnField);

        tipoDeSaidaLabel = new JLabel("Type of output }(0=graphics, 1=text)");
        panel.add(tipoDeSaidaLabel);
        tipoDeSaidaField = new JTextField(5);
        panel.add(tipoDeSaidaField);

        container.setLayout(new FlowLayout());
        container.add(panel);
        button = new JButton("OK");
        container.add(button);
        // The form is its own listener, so actionPerformed runs when this button is pressed.
        button.addActionListener(this);
        container.setVisible(true);
    }

    public static void main(String args[]) {
        new DataEntryTempcore();
    }

    /**
     * Every field is parsed before anything runs, so a single empty or malformed entry, such as
     * "1,5" instead of "1.5", jumps to the catch and no model is built or replaced.
     */
    public void actionPerformed(ActionEvent e){
      try {
	tInicial = Double.parseDouble(tInicialField.getText());
	dBarra = Double.parseDouble(dBarraField.getText());
	dTubo = Double.parseDouble(dTuboField.getText());
	compTubo = Double.parseDouble(compTuboField.getText());
	numTubos = Integer.parseInt(numTubosField.getText());
	vBarra = Double.parseDouble(vBarraField.getText());
	vazao = Double.parseDouble(vazaoField.getText());
	h = Double.parseDouble(hField.getText());
	C = Double.parseDouble(CField.getText());
	Mn = Double.parseDouble(MnField.getText());
	tAmbiente = Double.parseDouble(tAmbienteField.getText());
	tipoDeSaida = Integer.parseInt(tipoDeSaidaField.getText());
	
        
	if(button == e.getSource()){
	  tempcore = new Tempcore(dBarra, vazao, vBarra, tInicial, tAmbiente, 
				  dTubo, compTubo, numTubos, h, C, Mn);
	    
	    // Graphics mode runs only the quench stage and opens the drawing window, which colours
	    // layers from the state that stage leaves. Text mode also runs the equalization stage,
	    // whose mean temperature the report needs.
	    if (tipoDeSaida == 0){
		tempcore.refriamentoTempera();	
		tempcore.resultados();	
	    }else{
	       	tempcore.refriamentoTempera();
		tempcore.refriamentoRevenido();
		    // resultado must run after both stages, since it reads the equalization temperature
		    // and the yield strength derived from it.
		    resultado();
		JOptionPane.showMessageDialog(null, output, "Results",
		    JOptionPane.INFORMATION_MESSAGE);
	    }
	}
      }catch(NumberFormatException numberFormatException){
	JOptionPane.showMessageDialog(null, " Use dot as decimal separator", 
	"Invalid format ", JOptionPane.ERROR_MESSAGE);
      }

    }

    /**
     * Builds the report in output, replacing any earlier report; temperatures are rounded to
     * hundredths, and layer depths and strength to thousandths.
     */
    public void resultado(){
	output = "Equalization temperature (C) = " + 
	roundHundredths(tempcore.getTemperaturaRevenido()) + "\n";
	
	output += "Full hardened layer(mm) = " + 
	roundThousandths(tempcore.getCamadaTotalmenteTemperada())
	+ "\n";
	
	output += "Partial hardened layer(mm) = " + 
	roundThousandths(tempcore.getCamadaParcialmenteTemperada()) + "\n";
	
	output += "Yield strenght (kg/mm2) = " + 
	roundThousandths(tempcore.limiteEscoamento())
	+ "\n";

	output += " Bar surface temperature after hardening(C) = " + 
	roundHundredths(tempcore.getTemperaturaSuperficie())
	    + "\n";
	}
    /**
     * For example, 1.23456 becomes floor(1235.06) / 1000 = 1.235.
     */
    private double roundThousandths(double x) {
        return (Math.floor(1000*x + 0.5))/1000;
    }

    /**
     * For example, 812.347 becomes floor(81235.2) / 100 = 812.35.
     */
    private double roundHundredths(double x) {
        return (Math.floor(100*x + 0.5))/100;
    }
    /**
     * For example, 812.347 becomes floor(8123.97) / 10 = 812.3.
     */
    private double roundTenths(double x) {
        return (Math.floor(10*x + 0.5))/10;
    }
    
    /**
     * Returns null until OK has been pressed with input that parses.
     */
    public static Tempcore getTempcore() {
        return tempcore;
    }
  
}
