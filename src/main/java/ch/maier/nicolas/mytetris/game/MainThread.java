package ch.maier.nicolas.mytetris.game;

/**
 * @title MainThread
 * Thread du jeu qui appelle la mise à jour et l'affichage du tableau,
 * autant de fois que définit dans la variable fps.
 */
public class MainThread extends Thread {

    private static final double FACTEUR_FPS = 1.2;

    private double fps, baseFps;
    private volatile boolean running;
    private MainGamePanel gamePanel;

    public MainThread(MainGamePanel gamePanel){
        baseFps = 2;
        fps = baseFps;
        this.gamePanel = gamePanel;
    }

    public void setRunning(boolean run){
        running = run;
    }

    public double getFps(){
        return fps;
    }

    public void setFps(double fps){
        this.fps = fps;
    }

    public void resetFps(){
        fps = baseFps;
    }

    public void augmenteVitesse(){
        // Both rates grow by 1.2, so a held drop stays ten times faster than the base rate. For
        // example, 2 becomes 2.4, then 2.88.
        baseFps *= FACTEUR_FPS;
        fps *= FACTEUR_FPS;
    }

    @Override
    public void run(){
        while(running) {
            // Temps actuel en millisecondes
            long beginTime = System.currentTimeMillis();

            gamePanel.update();
            gamePanel.render();

            // Temps de la prise de décision + le dessin en millisecondes
            long timeDiff = System.currentTimeMillis() - beginTime;
            // Calc le temps du sleep
            int sleepTime = (int) (1000.0/fps - timeDiff);
            // The sleep is the period minus the work time. For example, at 2 fps with 30 ms of
            // work it sleeps 470 ms; a late frame starts the next one at once.
            if(sleepTime > 0){
                try{
                    Thread.sleep(sleepTime);
                } catch(InterruptedException e) {
                }
            }
        }
    }
}
