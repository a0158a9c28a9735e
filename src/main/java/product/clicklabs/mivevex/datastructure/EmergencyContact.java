package product.clicklabs.mivevex.datastructure;

/**
 * One of the user's emergency (SOS) contacts, as UserData keeps them in its emergency contact
 * list. No first-commit code reads a contact's details, so it carries none yet.
 */
public class EmergencyContact {
}
