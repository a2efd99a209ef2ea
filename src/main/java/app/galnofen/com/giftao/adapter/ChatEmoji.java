package app.galnofen.com.giftao.adapter;

/**
 * One emoji of the picker: its drawable id and the "[tag]" text it stands for. The delete key has
 * an empty character.
 */
public class ChatEmoji {
    /**
     * id is a drawable resource id, used directly by setImageResource.
     */
    private int id;
    private String character;

    public ChatEmoji(int id, String character) {
        this.id = id;
        this.character = character;
    }

    public int getId() {
        return id;
    }

    public String getCharacter() {
        return character;
    }
}
