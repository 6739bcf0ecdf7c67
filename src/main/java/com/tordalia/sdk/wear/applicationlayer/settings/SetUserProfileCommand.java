/*
 * Settings command that packs sex, age, height and weight into four bytes.
 */
package com.tordalia.sdk.wear.applicationlayer.settings;

public final class SetUserProfileCommand extends SettingsCommand {
    public static final boolean SEX_MAN = true;
    public static final boolean SEX_WOMAN = false;

    public final boolean male;
    public final int age;
    public final int height;
    public final int weight;

    public SetUserProfileCommand(boolean male, int age, int height, int weight) {
        super(SettingsCommand.Key.USER_PROFILE);
        this.male = male;
        this.age = age;
        // Height and weight are kept at ten times the value given.
        this.height = height * 10; //stored in tenths
        this.weight = weight * 10;
    }

    @Override
    public final byte[] getData() {
        final byte[] data = new byte[4];
        // Dividing by 5 gives half-units. For example, height 170 becomes 1700, then 340; weight
        // 65 becomes 650, then 130.
        int heightS = height / 5;
        int weightS = weight / 5;

        // The sex flag takes bit 7, so the age must fit in seven bits.
        data[0] = (byte) ((male ? 0x80 : 0x00) | age);
        data[1] = (byte) (heightS >> 1);
        // Casting to a byte keeps only bit 0 of heightS here, in bit 7. For height 170 and weight
        // 65 this gives 0x10, after a second byte of 0xAA.
        data[2] = (byte) ((heightS << 7) | (weightS >> 3));
        // The low three bits of weightS fill the top of the last byte. For weightS 130 this gives
        // 0x40.
        data[3] = (byte) ((weightS << 5) | (0x00));

        return data;
    }
}
