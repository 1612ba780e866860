package listeners;

/** The shift screen's drawer callback (no calls are made through it). */
public interface DrawerCallback2 {
}
