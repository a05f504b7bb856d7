/*
 * Plain entry point that forwards its arguments to Main.main.
 */
package Obsidian.PowerAssist;

public class PowerAssistMain {
    public static void main(String[] args) {
        Main.main(args);
    }
}
