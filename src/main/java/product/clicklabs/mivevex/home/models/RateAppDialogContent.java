package product.clicklabs.mivevex.home.models;

/**
 * Content of the "rate the app" dialog, as UserData keeps it. No code reads its texts, so it
 * carries none.
 */
public class RateAppDialogContent {
}
