/*
 * Paints the current Tempcore model as concentric circles, one per layer, centred in the panel and
 * coloured by each layer's phase state. The radii and colour channels are read from the static
 * model in DataEntryTempcore on every repaint, so the picture shows whatever that model holds at
 * paint time.
 */
package velrivex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Draw the cross section of rebar with colour layers according to its temperature.
 */
public class GraphicWindowTempcore extends JPanel {

    int escala1, escala2, comparador;
    double size = 1.0, luz, fatorNeutro;
    float linha;
    Font fonte;
    Color c;

    public GraphicWindowTempcore() {
        escala1 = (int) (600 / size);
        escala2 = 3;
        linha = 2;
        fonte = new Font("Monospaced", Font.PLAIN, 20);
    }

     public void paintComponent( Graphics g )
     {
         super.paintComponent( g );
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(450, 350); // origin of the system coordinates
        g2d.setFont(fonte);
        g2d.setStroke(new BasicStroke(linha));
        // The scale is applied after the translation, so a layer radius of 100 model units (10 mm,
        // since raio works in tenths of a millimetre) is drawn 300 pixels from the centre.
        g2d.scale(escala2,escala2);

         // Starts at 1 because index 0 of the model's arrays is the centre point rather than a
         // layer; layers are drawn from the core outwards.
         for (int i=1; i<=DataEntryTempcore.getTempcore().camadas() ;i++){
            c = new Color(DataEntryTempcore.getTempcore().vermelho()[i],
				  DataEntryTempcore.getTempcore().verde()[i], 
				  DataEntryTempcore.getTempcore().azul()[i]);
            g2d.setColor(c);
            g2d.drawOval(-DataEntryTempcore.getTempcore().raio()[i], 
			  -DataEntryTempcore.getTempcore().raio()[i], 
			  2*DataEntryTempcore.getTempcore().raio()[i], 
			  2*DataEntryTempcore.getTempcore().raio()[i] );
         }

      }

}
