/*
 * Models the quench and self-tempering of a rebar as radial heat conduction through 80 concentric
 * layers, stepped explicitly in time. The constructor converts the inputs to SI units and sets up
 * the layer geometry. refriamentoTempera then cools the bar for as long as it spends in the water
 * pipes and records which layers passed Ms and Mf. refriamentoRevenido continues from those
 * temperatures with weak cooling plus latent heat and yields the equalization temperature. The
 * getters, limiteEscoamento and the colour and radius arrays read this shared state, so they must
 * be called after the stages they depend on.
 */
package velrivex;

import javax.swing.JOptionPane;

/**
 * Tempcore equations
 */
public class Tempcore {

    /**
     * True while a layer is still austenite; it is set false when the layer first drops below Ms
     * (quench) or 700 C (equalization) and is never set back.
     */
    private boolean [] austenita;
    private int numeroCamadas, numeroCanhoes;
    private double diametroBarra, diametroInterno, h, k, ms, pesoEspecifico,
        tAmbiente, velocidadeBarra, vazaoAgua, velocidadeAgua, 
        temperaturaInicial, temperaturaRevenido, comprimentoLinha, 
        areaCoroa, deltaVelocidade, deltaT, deltaX, calorTransformacao, 
        tempoTotal, massaTot, massaPerlita, massaMartensita, alfa2, 
        comprimentoCanhao, C, Mn, Ms, Mf, camadaTotTemp, camadaParcTemp,
	temperaturaSuperficie;

    /**
     * Index 1 is the core layer and numeroCamadas the surface layer. Only 1 to 80 of the 100 slots
     * are used, and diametroCamada[0] = 0 is the inner edge of layer 1.
     */
    private double[] temperatura, areaLateral, diametroCamada, areaCamada,
        massa, tTransf;
    private OutputWindowTempcore janela;
   
  
    /**
     * The call order matters. Pipe count and pipe length must be set before setComprimentoLinha
     * and setVazaoAgua, and carbon and manganese before setMs. The arrays must exist before
     * setCondicoesIniciais fills them.
     */
    public Tempcore(Double diaB, Double vAgua, Double vBarra, Double tInit, 
		    Double tAmb, Double dTubo, Double compTubo,
		    Integer nTubos, Double h, Double C,Double Mn) {
        setDiametroBarra(diaB); 
        setComprimentoTubos(compTubo);
        setVelocidadeBarra(vBarra); 
        setDiametroInterno(dTubo);
        setNumeroCanhoes(nTubos);
        setComprimentoLinha();
        setVazaoAgua(vAgua);
        setTInicial(tInit);
        setCarbono(C);
        setManganes(Mn);
        setH(h);
        setMs();
        setAmbiente(tAmb);
        temperatura = new double[100]; 
        areaLateral = new double[100];
        diametroCamada = new double[100];
        areaCamada = new double[100];
        massa = new double[100];
        austenita = new boolean [100];
        tTransf = new double[100];
        setCondicoesIniciais();
    }

    public void setCondicoesIniciais() {
        pesoEspecifico = 7850;
        numeroCamadas = 80;
	    diametroCamada[0] = 0.0;
        // Each layer is a ring of equal radial thickness; a 20 mm bar gives deltaX = 0.01 / 80 =
        // 0.000125 m.
        deltaX = (diametroBarra/2) / numeroCamadas;
        // massaTot and massa are per metre of bar (kg/m); the ring areas add up to the full
        // section, so the layer masses sum to massaTot.
        massaTot = pesoEspecifico * Math.PI * 
	    diametroBarra * diametroBarra / 4;

        for (int i = 1; i <= numeroCamadas; i++) {
            temperatura[i] = temperaturaInicial;
	    diametroCamada[i] = (diametroBarra * i) / numeroCamadas;
            areaLateral[i] = Math.PI * diametroCamada[i];
	    areaCamada[i] = Math.PI * (diametroCamada[i]*diametroCamada[i] - 
				       diametroCamada[i - 1] * 
				       diametroCamada[i - 1]) / 4;
            massa[i] = pesoEspecifico * areaCamada[i];
	    austenita[i] = true;
	    tTransf[i] = 999.0;
        }
        areaCoroa = Math.PI * (diametroInterno * diametroInterno - 
			       diametroBarra * diametroBarra) / 4;
        // Water speed in the annulus between pipe and bar; for example, 0.025 m3/s through a 0.001
        // m2 annulus gives 25 m/s.
        velocidadeAgua = vazaoAgua / areaCoroa;
        deltaVelocidade = (velocidadeAgua - velocidadeBarra);
        // A zero coefficient selects the speed-based estimate: water moving 2 m/s faster than the
        // bar gives h = 20000 + 2500 × 2 = 25000 W/m2.K.
        if (h == 0.0){
        h = 20000.0 + 2500.0*(deltaVelocidade);
        }
        // Time the bar spends in the pipes: four 3 m pipes at 10 m/s give 1.2 s, about 12000 steps
        // of 0.0001 s.
        tempoTotal = comprimentoLinha / (velocidadeBarra);
	System.out.println(tempoTotal);

    }

    /**
     * Each step first updates the surface layer from convection to the water and conduction from
     * the layer below. It then updates the interior layers from the surface inwards, and finally
     * the core, which only loses heat to layer 2. Temperatures are overwritten in place, so each
     * interior update already sees its outer neighbour's new value.
     */
    public void refriamentoTempera() { 
	deltaT = 0.0001;
        for (double tempo = deltaT;
	     tempo < tempoTotal;
	     tempo = tempo + deltaT) {
            double condutibilidade = condutibilidade(temperatura[numeroCamadas]);
            double calorEspecifico = calorEspecifico(
			  temperatura[numeroCamadas],numeroCamadas);
            double deltaTeta = temperatura[numeroCamadas - 1] - 
		temperatura[numeroCamadas];
	    double deltaTetaExt = temperatura[numeroCamadas] - tAmbiente; 

            // q1 is heat lost to the water and q2 is heat arriving from the next inner layer, both
            // in J per metre for one step; their difference divided by mass times specific heat is
            // the temperature change.
            double q1 = h * areaLateral[numeroCamadas] * deltaTetaExt * deltaT;
            double q2 = condutibilidade * areaLateral[numeroCamadas - 1] * 
		deltaTeta * deltaT / deltaX;

            temperatura[numeroCamadas] = temperatura[numeroCamadas] + 
                (q2 - q1) / (massa[numeroCamadas] * calorEspecifico);
	    if (temperatura[numeroCamadas] < Ms){
		austenita[numeroCamadas] = false;
                }
                
 	    for (int i = numeroCamadas - 1; i > 1; i--) {
		if (temperatura[i]<Ms)
		    austenita[i] = false; 

		condutibilidade = condutibilidade(temperatura[i]);
                calorEspecifico = calorEspecifico(temperatura[i], i);
                double deltaTeta1 = temperatura[i - 1] - temperatura[i];
                double deltaTeta2 = temperatura[i] - temperatura[i + 1];

                q1 = condutibilidade * areaLateral[i - 1] * deltaTeta1 * 
		    deltaT / deltaX;
                q2 = condutibilidade * areaLateral[i] * deltaTeta2 * deltaT / deltaX;
                temperatura[i] = temperatura[i] + (q1 - q2) / 
		    (massa[i] * calorEspecifico);
		
            }
	    if (temperatura[1]<Ms)
		austenita[1] = false;
            condutibilidade = condutibilidade(temperatura[1]);
            calorEspecifico = calorEspecifico(temperatura[1], 1);
	    deltaTeta = temperatura[1] - temperatura[2];

            q2 = condutibilidade * areaLateral[1] * deltaTeta * deltaT / deltaX;
            temperatura[1] = temperatura[1] - q2 / (massa[1] * calorEspecifico);
        }
	// Every layer that fell below Ms at any point during the quench adds deltaX to the partially
	// hardened depth.
	camadaParcTemp = 0;
	for (int i=numeroCamadas; i >= 1; i--){
	    if (austenita[i] == false)
		camadaParcTemp = camadaParcTemp + deltaX;
        }    
	
	// The fully hardened depth counts only layers whose final temperature is under Mf.
	camadaTotTemp = 0;
	for (int i=numeroCamadas; i >= 1; i--){
	    if (temperatura[i] < Mf)
		camadaTotTemp = camadaTotTemp + deltaX;
        }      
        temperaturaSuperficie = temperatura[numeroCamadas];

       // Masses are split by final temperature against Ms, and limiteEscoamento weighs the two
       // yield strengths by these masses.
       for (int i = numeroCamadas; i >= 1; i--) {
           if (temperatura[i] < Ms)
               massaMartensita = massaMartensita +  massa[i];
           else
               massaPerlita = massaPerlita + massa[i];
       }
	 
    }

    /**
     * Continues from the quench temperatures for 5 s, with h fixed at 100 and surroundings at 25
     * C. It reuses the deltaT set by refriamentoTempera, so it must run after that method.
     */
    public void refriamentoRevenido() {
        calorTransformacao();
	System.out.println(calorTransformacao);
        h = 100;	
	double q0=0;
        for (double tempo = deltaT;
	     tempo < 5.0;
	     tempo = tempo + deltaT) {
            double condutibilidade = condutibilidade(temperatura[numeroCamadas]);
            double calorEspecifico = calorEspecifico(
			  temperatura[numeroCamadas], numeroCamadas);
            double deltaTeta = temperatura[numeroCamadas - 1] - 
		temperatura[numeroCamadas];
	    double deltaTetaExt = temperatura[numeroCamadas] - 25;

            double q1 = h *  areaLateral[numeroCamadas] * deltaTetaExt * deltaT;
            double q2 = condutibilidade * areaLateral[numeroCamadas - 1] * 
		deltaTeta * deltaT / deltaX;

            temperatura[numeroCamadas] = temperatura[numeroCamadas] + 
                (q2 - q1) / (massa[numeroCamadas] * (calorEspecifico));

        for (int i = numeroCamadas - 1; i > 1; i--) {
		// During equalization a layer counts as transformed once it is below 700 C, a fixed
		// threshold that does not depend on Ms.
		if (temperatura[i]<700) 
		    austenita[i] = false;   
		// tTransf holds 999 until the layer transforms, then counts seconds from 0. For the first
		// 2 s each step adds calorTransformacao × deltaT / 2 J/kg, so the whole period adds
		// calorTransformacao / cp kelvin; for example, 32500 J/kg at cp 450 gives about 72 K.
		if (austenita[i]==false && tTransf [i]==999) tTransf[i] =0;
		if (tTransf[i]<2){
		    tTransf[i] = tTransf[i]+deltaT;
		    q0 = calorTransformacao / (2/deltaT);
		}
		else q0=0;
		condutibilidade = condutibilidade(temperatura[i]);
                calorEspecifico = calorEspecifico(temperatura[i],i);
		
                double deltaTeta1 = temperatura[i-1]-temperatura[i];
		double deltaTeta2 = temperatura[i]-temperatura[i+1];

                q1 = condutibilidade * areaLateral[i-1] * deltaTeta1 * 
		    deltaT/ deltaX;
                q2 = condutibilidade * areaLateral[i] * deltaTeta2 * 
		    deltaT/deltaX;

                // q0 is already per kilogram, so unlike the conduction terms it is divided only by
                // the specific heat.
                temperatura[i] = temperatura[i]+q0/calorEspecifico+(q1-q2)/
                    (massa[i] * calorEspecifico);
            }
        if (temperatura[1]<700) 
	    austenita[1] = false;   
	if (austenita[1]==false && tTransf [1]==999) tTransf[1] =0;
	if (tTransf[1]<2){
	    tTransf[1] = tTransf[1]+deltaT;
	    q0 = calorTransformacao / (2/deltaT);
	}
	else q0=0;
            condutibilidade = condutibilidade(temperatura[1]);
            calorEspecifico = calorEspecifico(temperatura[1],1);
	    deltaTeta = temperatura[1] - temperatura[2];

            q2 = condutibilidade * areaLateral[1] * deltaTeta * deltaT/deltaX;
            temperatura[1] = temperatura[1] - ((q2) / (massa[1] * calorEspecifico ) 
		- q0 / calorEspecifico);
        }
        // Mass-weighted mean over all layers; because the layer masses sum to massaTot, this is
        // the average temperature of the section.
        temperaturaRevenido = 0;
        for (int i = 1; i <= numeroCamadas; i++) {
            temperaturaRevenido = temperaturaRevenido + temperatura[i] * massa[i];
        }
        temperaturaRevenido = temperaturaRevenido / massaTot;
    }

    public void resultados(){
	janela = new OutputWindowTempcore();
    }

    public void  setDiametroBarra (double diaB){
        // Converts the diameter from mm to metres; a non-positive value shows a dialog and leaves
        // the field unchanged.
        if (diaB > 0)
            diametroBarra = diaB / 1000;
        else JOptionPane.showMessageDialog(null, "", 
			 "valor inv\ufffdlido de di\ufffdmetro da barra"
                , JOptionPane.INFORMATION_MESSAGE);
    }

     public void setComprimentoTubos (Double  compTubo){
        comprimentoCanhao = compTubo / 1000;
    }

    public void setComprimentoLinha (){
        comprimentoLinha = numeroCanhoes * comprimentoCanhao;
    }

    public void  setVelocidadeBarra (double vBarra){
        if (vBarra > 0)
           velocidadeBarra = vBarra;
        else JOptionPane.showMessageDialog(null, "", "Invalid bar speed"
			   , JOptionPane.INFORMATION_MESSAGE);
    }

    public void setDiametroInterno(double dTubos){
        diametroInterno = dTubos / 1000;
    }

    public void setNumeroCanhoes (Integer nTubos){
        numeroCanhoes = nTubos;
    }

    /**
     * For example, 360 m3/h over 4 pipes gives 360 / 3600 / 4 = 0.025 m3/s per pipe; numeroCanhoes
     * must already be set.
     */
    public void setVazaoAgua (double vAgua){
        if (vAgua > 0)
            vazaoAgua = vAgua/3600/numeroCanhoes;//converts m3/h into m3/s 
	                                         //for each pipe
        else JOptionPane.showMessageDialog(null, "", "Invalid water flow   +    ",
                  JOptionPane.INFORMATION_MESSAGE);
    }

    public void setTInicial (Double tInit){
        temperaturaInicial = tInit;
    }

    public void setH (Double coef){
        h = coef;
    }

    public void setCarbono (Double carb){
        C = carb;
    }

    public void setManganes (Double Mang){
        Mn = Mang;
    }

    /**
     * With C = 0.2 and Mn = 1.0, Ms = 539 − 84.6 − 30.4 = 424 C and Mf = 303 C.
     */
    public void setMs (){
        Ms = 539 - 423 * C - 30.4 * Mn;
        Mf = Ms - 121;
    }

    public void setAmbiente (Double tAmb){
        tAmbiente = tAmb;
    }

    /**
     * Returns 600 J/kg.K while the layer is austenite and 450 once it has transformed; the
     * temperature argument has no effect on the result.
     */
    public double calorEspecifico(double t, int i) {
        double cp = 0;
	if (austenita[i])
	    cp=600; 
        else cp = 0*t + 450;
        return cp;
    }

    /**
     * Above 800 C the conductivity is a constant 33 W/m.K; below that it falls linearly with
     * temperature, for example to 39 at 500 C.
     */
    public double condutibilidade(double t) {
        if (t > 800) {
            return 33;
        } else {
            return 59 - 0.04 * t;
        }
    }

    /**
     * Latent heat in J/kg, mixed by carbon content against 0.8 %: C = 0.2 gives (0.2 × 85000 + 0.6
     * × 15000) / 0.8 = 32500.
     */
    public void calorTransformacao() {
        double calorTransformacaoFerrita = 15000;
        double calorTransformacaoPerlita = 85000;
        calorTransformacao = (C * calorTransformacaoPerlita +
            (0.8 - C) * calorTransformacaoFerrita) / 0.8;
    }
    
    /**
     * Radii in tenths of a millimetre for drawing: a 20 mm bar gives layer i a radius of
     * round(1.25 i), which is 100 at the surface.
     */
    public int[] raio(){
        int [] raio = new int[100];     
        for (int i=1; i<=numeroCamadas; i++){
	    raio[i] = (int)Math.round(10000 * diametroCamada[i] / 2);
        } 
    return raio;
    }
    
    /**
     * Red is 255 for austenite, 0 below Mf and 100 in between; green and blue are always 0, so
     * layers show as bright red, dark red or black.
     */
    public int[] vermelho(){
        int [] red = new int[100] ;      
        for (int i = 1; i <= numeroCamadas ; i++){
	if (austenita[i])
            red[i]=255;
	else
	    if (temperatura[i]<Mf) 
		red[i]=0;
	    else
		red[i]=100;	 
	}
    return red;
    }
    
        public int[] verde(){
        int [] green = new int[100]; 
        for (int i=1; i<=numeroCamadas; i++){
            green[i]=0;
	}
    return green;
    }
    
        public int[] azul(){
        int [] blue = new int[100]; 
        for (int i=1; i<=numeroCamadas; i++){
            blue[i]=0;
	}
    return blue;
    }
     
    public int camadas(){
        return numeroCamadas;
    }
 
    public Double getTemperaturaSuperficie(){
	return temperaturaSuperficie;
    }

    /**
     * Both depths are stored in metres and returned in millimetres.
     */
    public Double getCamadaParcialmenteTemperada(){
	return (camadaParcTemp*1000);
    }

    public Double getCamadaTotalmenteTemperada(){
	return (camadaTotTemp*1000);
    }

    public double getTemperaturaRevenido(){
	return temperaturaRevenido;
    }

    /**
     * Each yield strength is 350 × √C × exp(−0.0000025 T²). Pearlite uses a fixed 700 C, giving
     * about 46 kg/mm2 at C = 0.2. Martensite uses the equalization temperature, so
     * refriamentoRevenido must run first.
     */
    public double limiteEscoamento(){
	double LEMartensita, LEPerlita;
	LEMartensita = 
	    Math.exp(-0.0000025*Math.pow(temperaturaRevenido,2))*
	    Math.pow(C, 0.5)*350;
	
	LEPerlita = 
	    Math.exp(-0.0000025*Math.pow(700,2))*
	    Math.pow(C, 0.5)*350;
	
	return (massaMartensita*LEMartensita + 
		   massaPerlita * LEPerlita)/ massaTot;
    }

}
