/*
 * Holds one phrase's text in one language, tagged with a language code and linked back to its
 * Phrase.
 */
package dorbero.speak.russian.model;

public class LanguageSpecificPhrase {
    private String phraseText;
    private String langCode;
    private Phrase phrase;

    public String getPhraseText() {
        return phraseText;
    }

    public void setPhraseText(String phraseText) {
        this.phraseText = phraseText;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public Phrase getPhrase() {
        return phrase;
    }

    public void setPhrase(Phrase phrase) {
        this.phrase = phrase;
    }


    /**
     * Leaves all three fields null until the setters fill them.
     */
    public LanguageSpecificPhrase() {
    }

    public LanguageSpecificPhrase(String phraseText, String langCode, Phrase phrase) {
        this.phraseText = phraseText;
        this.langCode = langCode;
        this.phrase = phrase;
    }
}
