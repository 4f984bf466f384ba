package dorbero.speak.russian.model;

public class Group {
    public String strGroupTitle;
    public Phrase languageSpecificPhrase;

    /**
     * The title is copied once, so later edits to the phrase's English do not change it.
     */
    public Group(Phrase languageSpecificPhrase) {
        this.languageSpecificPhrase = languageSpecificPhrase;
        this.strGroupTitle = languageSpecificPhrase.getEnglish();
    }
}
