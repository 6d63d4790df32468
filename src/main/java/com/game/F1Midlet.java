/*
 * Entry MIDlet: the constructor builds the game and menu canvases, copies application properties
 * into ImageScaler's static fields, and passes this, smidValue and stats to an smapps.d instance
 * before calling its a(). The other public methods switch the Display between the menu, game and
 * splash screens, call b() on a fresh smapps.d, end the app, or open a URL through
 * platformRequest.
 */
package com.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ImageScaler;
import unnamed.MenuCanvas;
import unnamed.SplashCanvas;

public class F1Midlet  extends MIDlet implements smapps.c
{
    private Display    display;
    public GameCanvas  canvas;
    public MenuCanvas  mainCanvas;
    public static String isRFWP="Yes"; 
    public static String pasString="Yes"; 
    private smapps.d sdk;
    public F1Midlet()
    {
        display = Display.getDisplay(this);
        initCanvas();

           try
           {
           String ver = "Version"+getAppProperty("MIDlet-Version");
           String vendor = getAppProperty("MIDlet-Vendor");
           String appName = getAppProperty("MIDlet-Name");
            ImageScaler.smid = getAppProperty("SMID");
            ImageScaler.stats = getAppProperty("STATS");
            String IOF=getAppProperty("IOF");
            String ZID=getAppProperty("ZID");
            String appId = getAppProperty("IA-X-appID");     
            String WWWD=getAppProperty("WWWD");
            // A missing or non-numeric SMID makes parseInt throw, and the catch prints it, so
            // smidValue keeps its prior value.
            ImageScaler.smidValue=Integer.parseInt(ImageScaler.smid);
           }catch(Exception e){
               System.out.println(e);
               }

    // This runs whether or not reading the properties succeeded.
    sdk=new smapps.d(this, ImageScaler.smidValue, ImageScaler.stats, this);
    sdk.a();
     
        
    }

    public void initCanvas()
    {
        canvas = new GameCanvas(this);
        mainCanvas = new MenuCanvas(this);
    }

    public void callMainCanvas()
    {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas()
    {
        display.setCurrent(canvas);
    }

    public void startApp() {}

    public void midStop()
    {
        // The field is replaced with a new instance built from the current statics instead of
        // reusing the one made at startup.
        sdk=new smapps.d(this, ImageScaler.smidValue, ImageScaler.stats, this);
        sdk.b();
    }
    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
       
        notifyDestroyed();
    }
      private String rafw = "";
      public void iOpenUrl(String url) {
         System.out.println("iOpenUrl "+url);
        // Any URL that is empty or does not start with http is replaced by rafw before the
        // request.
        if (url.length() == 0 || !url.startsWith("http")) {
            url = rafw;
        }
        try {
            System.out.println("iOpenUrl "+url);
            platformRequest(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isNokiaAsha501() {
        boolean rtn = false;
        String s;
        // Any platform string that holds both Asha and 50 anywhere matches, not only one exact
        // model name.
        if ((s = System.getProperty("microedition.platform")) != null &&
                s.indexOf("50") != -1 && s.indexOf("Asha") != -1) {
            rtn = true;
        }
        return rtn;
    }

    public void startMainApp() {
        SplashCanvas main = new SplashCanvas(this, true);
        this.display.setCurrent(main);
    }

  public void ExisMainApp()
    {
      destroyApp(true);
    }


 }
