package ir.rensazo.gymShowAthlete.Interfaces;

/**
 * Receives the text of the verification SMS that MySMSBroadcastReceiver read.
 */
public interface SmsListener {
    /**
     * Gets the full message text; nothing here rules out null or empty text.
     */
    void onSmsReceived(String message);
}
