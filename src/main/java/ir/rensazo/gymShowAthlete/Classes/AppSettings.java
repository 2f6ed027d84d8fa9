package ir.rensazo.gymShowAthlete.Classes;

/**
 * Settings holder the older request screen creates; that screen reads none of it, so it holds
 * nothing.
 */
public class AppSettings {
}
