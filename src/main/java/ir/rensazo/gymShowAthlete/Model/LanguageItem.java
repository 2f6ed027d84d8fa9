package ir.rensazo.gymShowAthlete.Model;

public class LanguageItem {
   /**
    * Package-private, so classes in this package may read or write these directly and bypass the
    * setters.
    */
   String languageId,languageAbbreviation,languageName,languageFileName;

    /**
     * Every parameter is a String and positional, so callers must keep this exact order; a swapped
     * id and file name would compile without error.
     */
    public LanguageItem(String languageId, String languageAbbreviation, String languageName, String languageFileName) {
        this.languageId = languageId;
        this.languageAbbreviation = languageAbbreviation;
        this.languageName = languageName;
        this.languageFileName = languageFileName;
    }

    public String getLanguageAbbreviation() {
        return languageAbbreviation;
    }

    public String getLanguageFileName() {
        return languageFileName;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageAbbreviation(String languageAbbreviation) {
        this.languageAbbreviation = languageAbbreviation;
    }

    public void setLanguageFileName(String languageFileName) {
        this.languageFileName = languageFileName;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
