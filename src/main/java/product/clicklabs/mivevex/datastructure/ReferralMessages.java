package product.clicklabs.mivevex.datastructure;

/**
 * The referral (invite and earn) texts of the user, as UserData keeps them. No code reads a text
 * from it, so it carries none.
 */
public class ReferralMessages {
}
