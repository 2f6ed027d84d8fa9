/*
 * Holds an optional text and a required colour, and can only be built through Builder. build()
 * rejects a null or empty colour, which is why the colour's methods are later called without a
 * null check.
 */
package text.model;

import android.text.TextUtils;

public class TextModel {


    private final String text , color ;


    public static Builder builder(){
        return new Builder();
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }


    @Override
    public boolean equals(Object obj) {

        if (obj == this) return true;

        if (!(obj instanceof  TextModel)) return false;

        TextModel other = (TextModel)obj;

        // Exits early because hashCode is derived from the same two fields, so unequal hashes mean
        // the models are unequal.
        if (this.hashCode() != other.hashCode()) return false;

        // Compares the text null-safely, so two null texts count as equal.
        if ((this.text == null && other.text != null) || (this.text != null && !this.text.equals(other.text)))
            return false;

        if (!this.color.equals(other.color)) return false;

        return true;

    }


    @Override
    public int hashCode() {
       // Sums the text and colour hashes, and leaves out the text when it is null. The colour is
       // taken as non-null, which build() guarantees.
       if (this.text != null) return this.text.hashCode() + this.color.hashCode();
       return this.color.hashCode();

    }




    private TextModel(String  text, String  color) {
        this.text = text;
        this.color = color;

    }

    public static class Builder {


        private String  text;

        private String  color;

        public TextModel build(){

            if (TextUtils.isEmpty(this.color))
                throw new IllegalArgumentException("Text model must have a color");

            return new TextModel(text  , color);
        }



        public Builder setColor(String fontColor) {
            this.color = fontColor;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

    }

}
