/*
 * Holds one phrase row in memory, filled through the setters and read by the list and sound code.
 * The tests show the Latin-letter text in trans_p_female (for example "Zdravstvuyte") and the
 * Cyrillic text in trans_n_female.
 */
package dorbero.speak.russian.model;

/**
 * One row of the PHRASE table: the English text, its Latin-letter and Cyrillic female
 * translations, the favourite flag and the key of its sound clip.
 */
public class Phrase {
    private int id;
    private int categoryId;
    private String english;
    private String trans_p_female;
    private String trans_n_female;
    /**
     * The tests read 1 here after a star is set, and the bundled rows start with no favourites.
     */
    private int favorite;
    /**
     * A clip key such as "glad_to_see_you"; a key with no matching clip plays nothing.
     */
    private String voice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getTrans_p_female() {
        return trans_p_female;
    }

    public void setTrans_p_female(String trans_p_female) {
        this.trans_p_female = trans_p_female;
    }

    public String getTrans_n_female() {
        return trans_n_female;
    }

    public void setTrans_n_female(String trans_n_female) {
        this.trans_n_female = trans_n_female;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
