/*
 * Frame holding one GraphicWindowTempcore, sized 900 by 700 and shown as soon as it is
 * constructed.
 */
package velrivex;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * Frame that contain the output. 
 */
public class OutputWindowTempcore extends JFrame {

    Container container = getContentPane();
    GraphicWindowTempcore janela = new GraphicWindowTempcore();

    public OutputWindowTempcore() {

        container.add(janela);

        setSize(900, 700);
        setVisible(true);
    }
}
