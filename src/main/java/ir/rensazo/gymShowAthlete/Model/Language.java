package ir.rensazo.gymShowAthlete.Model;

public class Language {
   /**
    * Both fields are package-private, so classes in this package can change them without going
    * through the setters.
    */
   String languageAbbreviation,languageName;

    public Language(String languageAbbreviation, String languageName) {
        this.languageAbbreviation = languageAbbreviation;
        this.languageName = languageName;
    }

    public String getLanguageAbbreviation() {
        return languageAbbreviation;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageAbbreviation(String languageAbbreviation) {
        this.languageAbbreviation = languageAbbreviation;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
