/*
 * Holds a mutable unset sentinel of -1 and a fixed version number, 2.
 */
package app.net;

public class Defaults {
    public static int NOT_SET = -1;
    
    public static int getVersion(){
        return 2;
    }
}
