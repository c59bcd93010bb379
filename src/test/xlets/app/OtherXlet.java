package app;

/**
 * A second test xlet, told apart from BasicXlet by its class name.
 */
public class OtherXlet extends BasicXlet {
}
