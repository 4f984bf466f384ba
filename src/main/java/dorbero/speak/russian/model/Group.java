/*
 * Pairs a phrase with a title copied from its English text.
 */
package dorbero.speak.russian.model;

public class Group {
    public String strGroupTitle;
    public Phrase phrase;

    public Group(Phrase phrase) {
        this.phrase = phrase;
        this.strGroupTitle = phrase.getEnglish();
    }
}
