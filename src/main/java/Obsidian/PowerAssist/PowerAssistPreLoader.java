/*
 * Preloader whose start only sets the platform application name to Power Assist and puts nothing
 * on the stage it is given.
 */
package Obsidian.PowerAssist;

import com.sun.glass.ui.Application;

import javafx.application.Preloader;
import javafx.stage.Stage;

public class PowerAssistPreLoader extends Preloader {
    @Override
    public void start(Stage stage) throws Exception {
        Application.GetApplication().setName("Power Assist");
    }

}
