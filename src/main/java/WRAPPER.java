/**
 * Ends the application.
 */
public final class WRAPPER{

  /**
   * Destroys the MIDlet and tells the host that it has ended.
   * @param midlet the MIDlet
   */
  public static void exitApp(final EGGCatchMIDlet midlet){
    // destroyApp runs first so the sound stops before the host is told the MIDlet has ended.
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }
}
