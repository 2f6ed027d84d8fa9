/*
 * Holds two kinds of static lookup data that other code reads by name: int index fields and int
 * arrays of ids. A caller picks an array and an index and reads, for example, idsE[indexA9], so
 * each index is only meaningful against the array it is used with, and nothing in the class links
 * the two. An index at or past an array's length throws ArrayIndexOutOfBoundsException, so every
 * index value needs an array with at least one more entry than that value. No field is final, so
 * values are read at run time and any assignment or element write is seen by every reader.
 */
package app.ui.res;

/**
 * Attribute resource id arrays and the index constants that point into them.
 */
public abstract class ResourceIds {
    /**
     * Index 12 is the thirteenth slot, so it only works with an array of 13 or more entries: idsN0
     * has exactly 13, making 12 its last slot, while a 7-entry array such as idsw3 would throw.
     * The same bound applies to every index field below, with the required length always one more
     * than the value.
     */
    public static int indexA0 =
      12;
    /**
     * Needs at least 37 entries. idsP0, with 42, can take it; idsQ5, with 36, cannot, because its
     * last slot is 35. Together with indexz1 = 35 and indexB1 = 37 this forms a run of consecutive
     * values that skips 38 before indexC1 = 39.
     */
    public static int indexA1 =
      36;
    /**
     * Value 3 needs at least four entries; three-entry arrays such as idsv, idsG1 or idsU4 end at
     * slot 2 and would throw with it.
     */
    public static int indexA3 =
      3;
    /**
     * The value 1 is the second slot, so single-entry arrays such as idsb, idsc or idsA2 cannot be
     * read with it; index 0 is the only valid index for those.
     */
    public static int indexA5 =
      1;
    public static int indexA6 =
      2;
    public static int indexA7 =
      8;
    public static int indexA8 =
      16;
    /**
     * With indexB9 to indexD9 (71 to 73) this is among the largest indices here. Of the arrays in
     * this class, only idsE, idss2, idst2, idsv2, idsp3 and idsj8 have more than 70 entries, so 70
     * to 73 fall outside every other array.
     */
    public static int indexA9 =
      70;
    public static int indexB0 =
      13;
    public static int indexB1 =
      37;
    public static int indexB3 =
      4;
    /**
     * Has no initializer, so Java sets it to 0 when the class is initialized. Slot 0 exists in
     * every array here except the empty idsd and idsz, where even this index throws.
     */
    public static int indexB4;
    public static int indexB5 =
      2;
    public static int indexB6 =
      3;
    public static int indexB7 =
      9;
    public static int indexB8 =
      17;
    public static int indexB9 =
      71;
    public static int indexC0 =
      14;
    public static int indexC1 =
      39;
    public static int indexC3 =
      5;
    public static int indexC4 =
      1;
    public static int indexC5 =
      3;
    public static int indexC6 =
      4;
    public static int indexC7 =
      10;
    public static int indexC8 =
      18;
    public static int indexC9 =
      72;
    public static int indexD0 =
      15;
    public static int indexD1 =
      40;
    /**
     * Also left without a value and therefore 0 until some code assigns it; since the field is not
     * final, such an assignment would change the slot every later reader uses.
     */
    public static int indexD2;
    public static int indexD3 =
      6;
    public static int indexD4 =
      2;
    public static int indexD5 =
      4;
    public static int indexD6 =
      5;
    public static int indexD7 =
      11;
    public static int indexD8 =
      19;
    public static int indexD9 =
      73;
    public static int indexE0 =
      16;
    public static int indexE1 =
      41;
    /**
     * Holds 1, as do indexG3, indexG9, indexH, indexH2 and many others. Equal values only mean
     * equal slot numbers; which entry they reach depends on the array each is paired with.
     */
    public static int indexE2 =
      1;
    public static int indexE4 =
      3;
    public static int indexE5 =
      5;
    public static int indexE6 =
      6;
    public static int indexE7 =
      12;
    public static int indexE8 =
      20;
    public static int indexF0 =
      17;
    /**
     * One of many fields declared without a value (indexD2, indexF9, indexG, indexI1, indexL1,
     * indexO4 and more). Each reads 0, so all of them name the first slot of whatever array they
     * index, the same slot a literal 0 would.
     */
    public static int indexF3;
    public static int indexF4 =
      4;
    public static int indexF5 =
      6;
    public static int indexF6 =
      7;
    public static int indexF7 =
      13;
    public static int indexF8 =
      21;
    public static int indexF9;
    public static int indexG;
    public static int indexG0 =
      18;
    public static int indexG2;
    public static int indexG3 =
      1;
    public static int indexG4 =
      6;
    public static int indexG5 =
      7;
    public static int indexG6 =
      8;
    public static int indexG7 =
      14;
    public static int indexG8 =
      22;
    /**
     * Drops back to small numbers while the capital-letter names ending in 9 start at 70 (indexA9
     * to indexD9); indexG9 and indexH9 hold 1 and 2, and indexL9 to indexR9 count from 1 up to 7.
     */
    public static int indexG9 =
      1;
    public static int indexH =
      1;
    public static int indexH0 =
      19;
    public static int indexH2 =
      1;
    public static int indexH3 =
      2;
    public static int indexH4 =
      7;
    public static int indexH5 =
      8;
    public static int indexH6 =
      9;
    public static int indexH7 =
      15;
    public static int indexH8 =
      23;
    public static int indexH9 =
      2;
    public static int indexI =
      2;
    public static int indexI0 =
      20;
    public static int indexI1;
    public static int indexI2 =
      2;
    public static int indexI3 =
      3;
    public static int indexI4 =
      8;
    public static int indexI5 =
      9;
    public static int indexI6 =
      10;
    public static int indexI7 =
      16;
    public static int indexI8 =
      24;
    public static int indexJ =
      3;
    public static int indexJ0 =
      21;
    public static int indexJ1 =
      1;
    public static int indexJ2 =
      3;
    public static int indexJ3 =
      4;
    public static int indexJ4 =
      9;
    public static int indexJ5 =
      10;
    public static int indexJ6 =
      11;
    public static int indexJ7 =
      17;
    public static int indexJ8 =
      25;
    public static int indexK =
      4;
    /**
     * Goes from indexJ0 = 21 straight to 23, so 22 is not named in this capital-letter run;
     * indexc0 elsewhere holds 22.
     */
    public static int indexK0 =
      23;
    public static int indexK2 =
      4;
    public static int indexK3 =
      5;
    public static int indexK4 =
      10;
    public static int indexK5 =
      11;
    public static int indexK6 =
      12;
    public static int indexK7 =
      18;
    public static int indexK8 =
      26;
    /**
     * Has no initializer and so reads 0, unlike indexk9, which holds 52. Java treats names that
     * differ only in case as separate fields, so using the wrong case compiles and silently reads
     * the other value.
     */
    public static int indexK9;
    public static int indexL =
      5;
    public static int indexL1;
    public static int indexL2 =
      5;
    public static int indexL3 =
      6;
    public static int indexL5 =
      12;
    public static int indexL6 =
      13;
    public static int indexL7 =
      19;
    public static int indexL8 =
      27;
    public static int indexL9 =
      1;
    public static int indexM =
      6;
    public static int indexM1 =
      1;
    public static int indexM2 =
      6;
    public static int indexM3 =
      7;
    public static int indexM5 =
      13;
    public static int indexM6 =
      14;
    public static int indexM7 =
      20;
    public static int indexM8 =
      28;
    public static int indexM9 =
      2;
    public static int indexN =
      7;
    public static int indexN1 =
      2;
    public static int indexN2 =
      7;
    public static int indexN3 =
      8;
    public static int indexN5 =
      14;
    public static int indexN6 =
      15;
    public static int indexN7 =
      21;
    public static int indexN8 =
      29;
    public static int indexN9 =
      3;
    public static int indexO =
      8;
    public static int indexO2 =
      8;
    public static int indexO3 =
      9;
    public static int indexO4;
    public static int indexO5 =
      15;
    public static int indexO6 =
      16;
    public static int indexO7 =
      22;
    public static int indexO8 =
      30;
    public static int indexO9 =
      4;
    public static int indexP =
      9;
    public static int indexP1;
    public static int indexP2 =
      9;
    public static int indexP3 =
      10;
    public static int indexP4 =
      1;
    public static int indexP6 =
      17;
    public static int indexP7 =
      23;
    public static int indexP8 =
      31;
    public static int indexP9 =
      5;
    public static int indexQ =
      10;
    public static int indexQ0;
    public static int indexQ1 =
      1;
    public static int indexQ2 =
      10;
    public static int indexQ3 =
      11;
    public static int indexQ6 =
      18;
    public static int indexQ7 =
      24;
    public static int indexQ8 =
      32;
    public static int indexQ9 =
      6;
    public static int indexR =
      11;
    public static int indexR0 =
      1;
    public static int indexR1 =
      2;
    public static int indexR2 =
      11;
    public static int indexR3 =
      12;
    public static int indexR4;
    public static int indexR6 =
      19;
    public static int indexR7 =
      25;
    public static int indexR8 =
      33;
    public static int indexR9 =
      7;
    public static int indexS =
      12;
    public static int indexS0 =
      2;
    public static int indexS1 =
      3;
    public static int indexS2 =
      12;
    public static int indexS3 =
      13;
    public static int indexS4 =
      1;
    public static int indexS6 =
      20;
    public static int indexS7 =
      26;
    public static int indexS8 =
      34;
    public static int indexT =
      13;
    public static int indexT0 =
      3;
    public static int indexT1 =
      4;
    /**
     * Holds 15 while indexT3 holds 14, the reverse of the order in neighbouring pairs such as
     * indexS2 = 12 and indexS3 = 13; indexT2 also has the same value as indexU3.
     */
    public static int indexT2 =
      15;
    public static int indexT3 =
      14;
    public static int indexT6 =
      21;
    public static int indexT8 =
      35;
    public static int indexU =
      14;
    public static int indexU0 =
      4;
    public static int indexU1 =
      5;
    public static int indexU2 =
      16;
    public static int indexU3 =
      15;
    public static int indexU6 =
      22;
    public static int indexU7;
    public static int indexU8 =
      36;
    public static int indexV =
      15;
    public static int indexV0 =
      5;
    public static int indexV1 =
      6;
    public static int indexV3 =
      16;
    public static int indexV4;
    public static int indexV6 =
      23;
    public static int indexV7 =
      1;
    public static int indexV8 =
      37;
    public static int indexW =
      16;
    public static int indexW0 =
      6;
    public static int indexW1 =
      7;
    public static int indexW2;
    public static int indexW3 =
      19;
    public static int indexW4 =
      1;
    public static int indexW6 =
      24;
    public static int indexW7 =
      2;
    public static int indexW8 =
      38;
    public static int indexX =
      17;
    public static int indexX0 =
      7;
    public static int indexX1 =
      8;
    public static int indexX3 =
      20;
    public static int indexX4 =
      2;
    public static int indexX5;
    public static int indexX7 =
      3;
    public static int indexX8 =
      39;
    public static int indexY =
      18;
    public static int indexY0 =
      8;
    public static int indexY1 =
      9;
    public static int indexY3 =
      21;
    public static int indexY7 =
      4;
    public static int indexY8 =
      40;
    public static int indexZ =
      19;
    public static int indexZ0 =
      9;
    public static int indexZ1 =
      10;
    public static int indexZ4;
    public static int indexZ6;
    public static int indexZ7 =
      5;
    public static int indexZ8 =
      41;
    public static int indexa0 =
      20;
    public static int indexa1 =
      10;
    public static int indexa2 =
      11;
    public static int indexa4;
    public static int indexa5 =
      1;
    public static int indexa7 =
      1;
    public static int indexa8 =
      6;
    public static int indexa9 =
      42;
    public static int indexb0 =
      21;
    public static int indexb1 =
      11;
    public static int indexb2 =
      12;
    public static int indexb3;
    public static int indexb4 =
      1;
    public static int indexb5 =
      2;
    public static int indexb7 =
      2;
    public static int indexb8 =
      7;
    public static int indexb9 =
      43;
    public static int indexc0 =
      22;
    public static int indexc1 =
      12;
    public static int indexc2 =
      13;
    public static int indexc3 =
      1;
    public static int indexc4 =
      2;
    public static int indexc7 =
      3;
    public static int indexc8 =
      8;
    public static int indexc9 =
      44;
    public static int indexd0 =
      23;
    public static int indexd1 =
      13;
    public static int indexd2 =
      14;
    public static int indexd3 =
      2;
    public static int indexd4 =
      3;
    public static int indexd6;
    public static int indexd7 =
      4;
    public static int indexd8 =
      9;
    public static int indexd9 =
      45;
    public static int indexe0 =
      24;
    public static int indexe1 =
      14;
    public static int indexe2 =
      15;
    public static int indexe5;
    public static int indexe7 =
      5;
    public static int indexe8 =
      10;
    public static int indexe9 =
      46;
    public static int indexf0 =
      25;
    public static int indexf1 =
      15;
    public static int indexf2 =
      16;
    public static int indexf4 =
      1;
    public static int indexf5 =
      1;
    public static int indexf7 =
      6;
    public static int indexf8 =
      12;
    public static int indexf9 =
      47;
    public static int indexg0 =
      26;
    public static int indexg1 =
      16;
    public static int indexg2 =
      17;
    public static int indexg4 =
      2;
    public static int indexg5 =
      2;
    public static int indexg7 =
      7;
    public static int indexg8 =
      14;
    public static int indexg9 =
      48;
    public static int indexh1 =
      17;
    public static int indexh2 =
      18;
    public static int indexh4 =
      3;
    public static int indexh5 =
      3;
    public static int indexh6;
    public static int indexh7 =
      8;
    public static int indexh9 =
      49;
    public static int indexi1 =
      18;
    public static int indexi2 =
      19;
    public static int indexi4 =
      4;
    public static int indexi5 =
      4;
    public static int indexi6 =
      1;
    public static int indexi7 =
      9;
    public static int indexi8;
    public static int indexi9 =
      50;
    public static int indexj1 =
      19;
    public static int indexj2 =
      20;
    public static int indexj4 =
      5;
    public static int indexj6 =
      2;
    public static int indexj9 =
      51;
    public static int indexk0;
    public static int indexk1 =
      20;
    public static int indexk2 =
      21;
    public static int indexk4 =
      7;
    public static int indexk6 =
      3;
    public static int indexk8;
    /**
     * Holds 52, filling the slot between indexj9 = 51 and indexl9 = 53 in a run that climbs by one
     * per letter from indexa9 = 42 to indext9 = 61.
     */
    public static int indexk9 =
      52;
    public static int indexl;
    public static int indexl0 =
      1;
    public static int indexl1 =
      21;
    public static int indexl2 =
      22;
    public static int indexl4 =
      8;
    public static int indexl6 =
      4;
    public static int indexl8 =
      1;
    public static int indexl9 =
      53;
    public static int indexm =
      1;
    public static int indexm0 =
      2;
    public static int indexm1 =
      22;
    public static int indexm2 =
      23;
    public static int indexm4 =
      9;
    public static int indexm6 =
      5;
    public static int indexm8 =
      2;
    public static int indexm9 =
      54;
    public static int indexn =
      2;
    public static int indexn1 =
      23;
    public static int indexn4 =
      10;
    public static int indexn6 =
      6;
    public static int indexn8 =
      3;
    public static int indexn9 =
      55;
    public static int indexo =
      3;
    public static int indexo0;
    public static int indexo1 =
      24;
    public static int indexo2;
    public static int indexo6 =
      7;
    public static int indexo8 =
      4;
    public static int indexo9 =
      56;
    public static int indexp =
      4;
    public static int indexp0 =
      1;
    public static int indexp1 =
      25;
    public static int indexp2 =
      1;
    public static int indexp4;
    public static int indexp6 =
      8;
    public static int indexp8 =
      5;
    public static int indexp9 =
      57;
    public static int indexq =
      5;
    public static int indexq0 =
      2;
    public static int indexq1 =
      26;
    public static int indexq4 =
      1;
    public static int indexq6 =
      9;
    public static int indexq8 =
      6;
    public static int indexq9 =
      58;
    public static int indexr =
      6;
    public static int indexr0 =
      3;
    public static int indexr1 =
      27;
    public static int indexr4 =
      2;
    public static int indexr8 =
      7;
    public static int indexr9 =
      59;
    public static int indexs =
      7;
    public static int indexs0 =
      4;
    public static int indexs1 =
      28;
    public static int indexs4 =
      3;
    public static int indexs7;
    public static int indexs8 =
      8;
    public static int indexs9 =
      60;
    /**
     * Holds 8, the same value as indexO, indexO2 and indexs8; a nine-entry array such as idsk or
     * idsq3 has 8 as its last slot.
     */
    public static int indextself =
      8;
    public static int indext0 =
      5;
    public static int indext1 =
      29;
    public static int indext4 =
      4;
    public static int indext5;
    public static int indext6 =
      2;
    public static int indext7 =
      1;
    public static int indext8 =
      9;
    public static int indext9 =
      61;
    public static int indexu0 =
      6;
    public static int indexu1 =
      30;
    public static int indexu4 =
      5;
    public static int indexu5 =
      1;
    public static int indexu6 =
      3;
    public static int indexu7 =
      2;
    public static int indexu8 =
      10;
    /**
     * Resumes the lowercase run at 64 after indext9 = 61, so no field in this class holds 62 or
     * 63; the run then rises by one up to indexz9 = 69 and continues with indexA9 = 70.
     */
    public static int indexu9 =
      64;
    public static int indexv0 =
      7;
    public static int indexv1 =
      31;
    public static int indexv4 =
      6;
    public static int indexv5 =
      2;
    public static int indexv6 =
      4;
    public static int indexv7 =
      3;
    public static int indexv8 =
      11;
    public static int indexv9 =
      65;
    public static int indexw;
    public static int indexw0 =
      8;
    public static int indexw1 =
      32;
    public static int indexw4 =
      7;
    public static int indexw5 =
      3;
    public static int indexw6 =
      5;
    public static int indexw7 =
      4;
    public static int indexw8 =
      12;
    public static int indexw9 =
      66;
    public static int indexx =
      1;
    public static int indexx0 =
      9;
    public static int indexx1 =
      33;
    public static int indexx3;
    public static int indexx4 =
      8;
    public static int indexx5 =
      4;
    public static int indexx6 =
      6;
    public static int indexx7 =
      5;
    public static int indexx8 =
      13;
    public static int indexx9 =
      67;
    public static int indexy =
      2;
    public static int indexy0 =
      10;
    public static int indexy1 =
      34;
    public static int indexy3 =
      1;
    public static int indexy4 =
      9;
    public static int indexy7 =
      6;
    public static int indexy8 =
      14;
    public static int indexy9 =
      68;
    public static int indexz0 =
      11;
    public static int indexz1 =
      35;
    public static int indexz3 =
      2;
    public static int indexz5;
    public static int indexz6;
    public static int indexz7 =
      7;
    public static int indexz8 =
      15;
    public static int indexz9 =
      69;
    /**
     * 29 entries, slots 0 to 28, all in the upper range above 2.13 billion and rising from first
     * to last. Every value fits an int without a cast or L suffix: the largest value in the class,
     * 2130970151 in idse4, is still about 16.5 million below Integer.MAX_VALUE, 2147483647.
     */
    public static int[] idsa = {
      2130968662,
      2130968669,
      2130968670,
      2130968921,
      2130968922,
      2130968923,
      2130968924,
      2130968925,
      2130968926,
      2130969008,
      2130969029,
      2130969030,
      2130969062,
      2130969189,
      2130969197,
      2130969205,
      2130969206,
      2130969210,
      2130969229,
      2130969253,
      2130969379,
      2130969556,
      2130969648,
      2130969656,
      2130969657,
      2130969897,
      2130969901,
      2130970051,
      2130970065
    };
    /**
     * Single entry, so index 0 is the only valid index. Its value also opens idsx2, idsr3 and
     * idsQ5, at slot 0 in each.
     */
    public static int[] idsb = {
      16842931
    };
    /**
     * Single entry. The same value also sits in idsN0 at slot 0 and in idss2 at slot 11 (and in
     * idst2, idsv2 and idsj8), so one id can have a different slot number in each array that holds
     * it.
     */
    public static int[] idsc = {
      16843071
    };
    /**
     * Has length 0, so any read throws ArrayIndexOutOfBoundsException, including with index 0 or a
     * default-zero index field; a for loop over it runs zero times.
     */
    public static int[] idsd = {
    };
    /**
     * Five of its six values also appear in idsa, which lacks only 2130968836, but at other
     * positions: 2130969189 is slot 3 here and slot 13 in idsa, so an index that fits one of these
     * arrays does not carry over to the other.
     */
    public static int[] idse = {
      2130968662,
      2130968669,
      2130968836,
      2130969189,
      2130969901,
      2130970065
    };
    public static int[] idsf = {
      2130969089,
      2130969235
    };
    /**
     * Eight entries: one lower-range value near 16.8 million first, then seven upper-range ones,
     * the same lower-then-upper order used by most mixed arrays here.
     */
    public static int[] idsg = {
      16842994,
      2130968746,
      2130968749,
      2130969368,
      2130969369,
      2130969552,
      2130969831,
      2130969849
    };
    /**
     * Six lower-range values, with the same contents and order as idsl7. Each array literal builds
     * its own array object, so an element write to one leaves the other unchanged.
     */
    public static int[] idsh = {
      16843036,
      16843156,
      16843157,
      16843158,
      16843532,
      16843533
    };
    /**
     * Two entries; the second, 16843161, is also the first entry of idsj and the only entry of
     * idsm7.
     */
    public static int[] idsi = {
      16842960,
      16843161
    };
    public static int[] idsj = {
      16843161,
      16843849,
      16843850,
      16843851
    };
    /**
     * Nine entries: three lower-range values followed by six upper-range ones, so indices 0 to 2
     * reach the lower group and 3 to 8 the upper.
     */
    public static int[] idsk = {
      16842964,
      16843919,
      16844096,
      2130969062,
      2130969090,
      2130969357,
      2130969358,
      2130969359,
      2130969887
    };
    public static int[] idsu = {
      2130969878,
      2130969879,
      2130969883,
      2130969884
    };
    public static int[] idsv = {
      2130969353,
      2130969354,
      2130969355
    };
    /**
     * Empty like idsd; a bounds test such as i < idsz.length is false for every i, including 0.
     */
    public static int[] idsz = {
    };
    public static int[] idsA = {
      16843033,
      2130969867,
      2130970048,
      2130970049
    };
    public static int[] idsB = {
      16843074,
      2130970037,
      2130970038,
      2130970039
    };
    /**
     * Seven entries, all in the lower range, with no upper-range value at all.
     */
    public static int[] idsC = {
      16842804,
      16843117,
      16843118,
      16843119,
      16843120,
      16843666,
      16843667
    };
    /**
     * 22 entries. Its first value, 16842804, also opens idsC, idsP0, idsY4, idse6, idsf6, idsE9
     * and idsJ9, and its last four values match the last four of idsT7 in the same order.
     */
    public static int[] idsD = {
      16842804,
      2130968654,
      2130968655,
      2130968656,
      2130968657,
      2130968658,
      2130969042,
      2130969043,
      2130969044,
      2130969045,
      2130969047,
      2130969048,
      2130969049,
      2130969050,
      2130969066,
      2130969130,
      2130969166,
      2130969176,
      2130969282,
      2130969361,
      2130969953,
      2130970008
    };
    /**
     * 127 entries, slots 0 to 126, the longest array in the class: two lower-range values, then
     * 125 upper-range ones in rising order, with long consecutive runs such as 2130968581 to
     * 2130968593. Inserting or removing a value shifts every later slot by one, so any index aimed
     * past that point would then read a different entry.
     */
    public static int[] idsE = {
      16842839,
      16842926,
      2130968581,
      2130968582,
      2130968583,
      2130968584,
      2130968585,
      2130968586,
      2130968587,
      2130968588,
      2130968589,
      2130968590,
      2130968591,
      2130968592,
      2130968593,
      2130968595,
      2130968596,
      2130968597,
      2130968598,
      2130968599,
      2130968600,
      2130968601,
      2130968602,
      2130968603,
      2130968604,
      2130968605,
      2130968606,
      2130968607,
      2130968608,
      2130968609,
      2130968610,
      2130968611,
      2130968612,
      2130968613,
      2130968618,
      2130968622,
      2130968623,
      2130968624,
      2130968625,
      2130968652,
      2130968717,
      2130968738,
      2130968739,
      2130968740,
      2130968741,
      2130968742,
      2130968751,
      2130968752,
      2130968783,
      2130968794,
      2130968849,
      2130968850,
      2130968851,
      2130968853,
      2130968854,
      2130968855,
      2130968856,
      2130968881,
      2130968883,
      2130968905,
      2130968936,
      2130969025,
      2130969026,
      2130969027,
      2130969032,
      2130969037,
      2130969055,
      2130969056,
      2130969059,
      2130969060,
      2130969061,
      2130969205,
      2130969223,
      2130969364,
      2130969365,
      2130969366,
      2130969367,
      2130969370,
      2130969371,
      2130969372,
      2130969373,
      2130969374,
      2130969375,
      2130969376,
      2130969377,
      2130969378,
      2130969620,
      2130969621,
      2130969622,
      2130969647,
      2130969649,
      2130969683,
      2130969685,
      2130969686,
      2130969687,
      2130969775,
      2130969776,
      2130969777,
      2130969778,
      2130969859,
      2130969860,
      2130969909,
      2130969976,
      2130969978,
      2130969979,
      2130969980,
      2130969982,
      2130969983,
      2130969984,
      2130969985,
      2130969996,
      2130969997,
      2130970068,
      2130970069,
      2130970071,
      2130970072,
      2130970125,
      2130970139,
      2130970140,
      2130970141,
      2130970142,
      2130970143,
      2130970144,
      2130970145,
      2130970146,
      2130970147,
      2130970148
    };
    /**
     * 27 entries, all upper-range; slots 0 to 26, so index fields up to 26 fit it and 27 or more
     * throw.
     */
    public static int[] idsF = {
      2130968650,
      2130968663,
      2130968673,
      2130968674,
      2130968675,
      2130968676,
      2130968677,
      2130968679,
      2130968680,
      2130968681,
      2130968682,
      2130968683,
      2130968684,
      2130968685,
      2130968686,
      2130968687,
      2130968688,
      2130968689,
      2130969207,
      2130969208,
      2130969281,
      2130969438,
      2130969443,
      2130969598,
      2130969601,
      2130970123,
      2130970124
    };
    public static int[] idsh0 = {
      16843065,
      2130969194,
      2130969230,
      2130969470,
      2130969824,
      2130969826,
      2130970081,
      2130970084,
      2130970089
    };
    /**
     * 17 entries, all upper-range; 2130969062 sits at slot 2 here, whereas it is slot 12 in idsa
     * and slot 3 in idsk.
     */
    public static int[] idsi0 = {
      2130968621,
      2130968671,
      2130969062,
      2130969110,
      2130969111,
      2130969112,
      2130969113,
      2130969114,
      2130969115,
      2130969116,
      2130969198,
      2130969465,
      2130969555,
      2130969612,
      2130969614,
      2130969615,
      2130969704
    };
    public static int[] idsj0 = {
      16843072,
      2130968911,
      2130969247,
      2130969785,
      2130969793
    };
    /**
     * 24 entries. Seven of its values, 2130969384 to 2130969386 and 2130969612, 2130969614,
     * 2130969615, 2130969619, are also in idsj3, which adds 2130969617 between them.
     */
    public static int[] idsn0 = {
      16843039,
      16843040,
      16843840,
      2130968671,
      2130968700,
      2130968701,
      2130968702,
      2130968703,
      2130968704,
      2130968706,
      2130968707,
      2130968708,
      2130968709,
      2130969183,
      2130969384,
      2130969385,
      2130969386,
      2130969612,
      2130969614,
      2130969615,
      2130969619,
      2130969785,
      2130969793,
      2130969823
    };
    /**
     * Single entry, so only index 0 reads it.
     */
    public static int[] idsL0 = {
      2130968626
    };
    public static int[] idsM0 = {
      2130969682,
      2130969822
    };
    /**
     * 13 entries, slots 0 to 12; it begins with the two lower-range values 16843071 and 16843072,
     * which also appear side by side in idss2, idst2 and idsv2.
     */
    public static int[] idsN0 = {
      16843071,
      16843072,
      2130968755,
      2130968756,
      2130968757,
      2130968759,
      2130968760,
      2130968761,
      2130968927,
      2130968928,
      2130968930,
      2130968931,
      2130968933
    };
    public static int[] idsO0 = {
      16843016,
      2130968780,
      2130968781,
      2130968782
    };
    /**
     * 42 entries: seven lower-range values then 35 upper-range ones, so slot 6 is the last
     * lower-range entry and slot 41 the last overall; indexA1 = 36 fits, indexa9 = 42 does not.
     */
    public static int[] idsP0 = {
      16842804,
      16842901,
      16842904,
      16842923,
      16843039,
      16843087,
      16843237,
      2130968786,
      2130968787,
      2130968791,
      2130968792,
      2130968795,
      2130968796,
      2130968797,
      2130968799,
      2130968800,
      2130968801,
      2130968802,
      2130968803,
      2130968804,
      2130968805,
      2130968810,
      2130968811,
      2130968812,
      2130968814,
      2130968829,
      2130968830,
      2130968831,
      2130968832,
      2130968833,
      2130968834,
      2130968835,
      2130969078,
      2130969195,
      2130969211,
      2130969215,
      2130969708,
      2130969785,
      2130969793,
      2130969828,
      2130969998,
      2130970013
    };
    public static int[] idsF1 = {
      2130968785,
      2130968806,
      2130968807,
      2130968808,
      2130969779,
      2130969850,
      2130969851
    };
    public static int[] idsG1 = {
      2130969231,
      2130969233,
      2130969234
    };
    public static int[] idsH1 = {
      2130968825,
      2130968828
    };
    public static int[] idsK1 = {
      2130968826,
      2130969415,
      2130969780
    };
    /**
     * 24 entries, all upper-range, slots 0 to 23.
     */
    public static int[] idsO1 = {
      2130968840,
      2130968841,
      2130968842,
      2130968934,
      2130969092,
      2130969093,
      2130969094,
      2130969095,
      2130969096,
      2130969097,
      2130969098,
      2130969099,
      2130969109,
      2130969178,
      2130969442,
      2130969764,
      2130969766,
      2130969888,
      2130970051,
      2130970053,
      2130970054,
      2130970061,
      2130970064,
      2130970067
    };
    public static int[] idsn2 = {
      2130969291,
      2130969292
    };
    public static int[] idsq2 = {
      16843173,
      16843551,
      16844359,
      2130968627,
      2130969277
    };
    public static int[] idsr2 = {
      16843015,
      2130968743,
      2130968753,
      2130968754
    };
    /**
     * 124 entries: 27 lower-range values (slots 0 to 26) then 97 upper-range ones. The run from
     * 2130969293 to 2130969338 is unbroken, then 2130969339 is left out and the run resumes at
     * 2130969340; that skipped value appears in idsx2 instead.
     */
    public static int[] idss2 = {
      16842948,
      16842960,
      16842972,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843551,
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843701,
      16843702,
      16843770,
      16843840,
      2130968631,
      2130968634,
      2130968695,
      2130968696,
      2130968697,
      2130968779,
      2130968916,
      2130968917,
      2130969041,
      2130969146,
      2130969147,
      2130969148,
      2130969149,
      2130969150,
      2130969151,
      2130969152,
      2130969153,
      2130969154,
      2130969155,
      2130969156,
      2130969157,
      2130969158,
      2130969160,
      2130969161,
      2130969162,
      2130969163,
      2130969164,
      2130969185,
      2130969293,
      2130969294,
      2130969295,
      2130969296,
      2130969297,
      2130969298,
      2130969299,
      2130969300,
      2130969301,
      2130969302,
      2130969303,
      2130969304,
      2130969305,
      2130969306,
      2130969307,
      2130969308,
      2130969309,
      2130969310,
      2130969311,
      2130969312,
      2130969313,
      2130969314,
      2130969315,
      2130969316,
      2130969317,
      2130969318,
      2130969319,
      2130969320,
      2130969321,
      2130969322,
      2130969323,
      2130969324,
      2130969325,
      2130969326,
      2130969327,
      2130969328,
      2130969329,
      2130969330,
      2130969331,
      2130969332,
      2130969333,
      2130969334,
      2130969335,
      2130969336,
      2130969337,
      2130969338,
      2130969340,
      2130969341,
      2130969342,
      2130969343,
      2130969344,
      2130969345,
      2130969346,
      2130969347,
      2130969348,
      2130969351,
      2130969356,
      2130969520,
      2130969521,
      2130969628,
      2130969636,
      2130969645,
      2130969677,
      2130969678,
      2130969679,
      2130970092,
      2130970094,
      2130970096,
      2130970130
    };
    /**
     * 115 entries. It shares most of its upper-range run with idss2 but has extra lower-range
     * values such as 16842965 to 16842969 near the start, so the shared values sit at higher slots
     * here than in idss2.
     */
    public static int[] idst2 = {
      16842948,
      16842965,
      16842966,
      16842967,
      16842968,
      16842969,
      16842972,
      16842996,
      16842997,
      16842998,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843699,
      16843700,
      16843701,
      16843702,
      16843840,
      16844091,
      16844092,
      2130968695,
      2130968696,
      2130968697,
      2130968779,
      2130968818,
      2130968819,
      2130968820,
      2130968821,
      2130968822,
      2130968913,
      2130968916,
      2130968917,
      2130969146,
      2130969147,
      2130969148,
      2130969149,
      2130969150,
      2130969151,
      2130969152,
      2130969153,
      2130969154,
      2130969155,
      2130969156,
      2130969157,
      2130969158,
      2130969160,
      2130969161,
      2130969162,
      2130969163,
      2130969164,
      2130969185,
      2130969285,
      2130969293,
      2130969294,
      2130969295,
      2130969296,
      2130969297,
      2130969298,
      2130969299,
      2130969300,
      2130969301,
      2130969302,
      2130969303,
      2130969304,
      2130969305,
      2130969306,
      2130969307,
      2130969308,
      2130969309,
      2130969310,
      2130969311,
      2130969312,
      2130969313,
      2130969314,
      2130969315,
      2130969316,
      2130969317,
      2130969318,
      2130969319,
      2130969320,
      2130969321,
      2130969322,
      2130969323,
      2130969324,
      2130969325,
      2130969326,
      2130969327,
      2130969328,
      2130969329,
      2130969330,
      2130969331,
      2130969332,
      2130969333,
      2130969334,
      2130969335,
      2130969336,
      2130969337,
      2130969338,
      2130969340,
      2130969341,
      2130969342,
      2130969343,
      2130969344,
      2130969345,
      2130969346,
      2130969347,
      2130969348,
      2130969351,
      2130969352,
      2130969356
    };
    public static int[] idsu2 = {
      2130968919,
      2130969640
    };
    /**
     * 122 entries. Against idss2 it adds 16843189 and 16843190 and lacks 2130969311 and
     * 2130969334, so from 16843189 onward the same value sits at a different slot in each of the
     * two arrays.
     */
    public static int[] idsv2 = {
      16842948,
      16842960,
      16842972,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843189,
      16843190,
      16843551,
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843701,
      16843702,
      16843770,
      16843840,
      2130968631,
      2130968634,
      2130968695,
      2130968696,
      2130968697,
      2130968779,
      2130968912,
      2130968916,
      2130968917,
      2130969024,
      2130969041,
      2130969146,
      2130969147,
      2130969148,
      2130969149,
      2130969150,
      2130969151,
      2130969152,
      2130969153,
      2130969154,
      2130969155,
      2130969156,
      2130969157,
      2130969158,
      2130969160,
      2130969161,
      2130969162,
      2130969163,
      2130969164,
      2130969185,
      2130969293,
      2130969294,
      2130969295,
      2130969296,
      2130969297,
      2130969298,
      2130969299,
      2130969300,
      2130969301,
      2130969302,
      2130969303,
      2130969304,
      2130969305,
      2130969306,
      2130969307,
      2130969308,
      2130969309,
      2130969310,
      2130969312,
      2130969313,
      2130969314,
      2130969315,
      2130969316,
      2130969317,
      2130969318,
      2130969319,
      2130969320,
      2130969321,
      2130969322,
      2130969323,
      2130969324,
      2130969325,
      2130969326,
      2130969327,
      2130969328,
      2130969329,
      2130969330,
      2130969331,
      2130969332,
      2130969333,
      2130969335,
      2130969336,
      2130969337,
      2130969338,
      2130969340,
      2130969341,
      2130969342,
      2130969343,
      2130969344,
      2130969345,
      2130969346,
      2130969347,
      2130969348,
      2130969351,
      2130969356,
      2130969520,
      2130969521,
      2130969628,
      2130969636,
      2130969645,
      2130969679,
      2130970094,
      2130970096
    };
    public static int[] idsw2 = {
      2130969276,
      2130969886
    };
    /**
     * Seven entries; it opens with 16842931, the single value of idsb, and 2130969339 here is the
     * value idss2 skips in its run.
     */
    public static int[] idsx2 = {
      16842931,
      2130969288,
      2130969289,
      2130969290,
      2130969339,
      2130969349,
      2130969350
    };
    /**
     * Eleven entries, all upper-range; 2130969008 is absent from its run, and that value appears
     * in idsa instead.
     */
    public static int[] idsy2 = {
      2130968649,
      2130969002,
      2130969003,
      2130969004,
      2130969005,
      2130969006,
      2130969007,
      2130969009,
      2130969010,
      2130969011,
      2130969467
    };
    public static int[] idsz2 = {
      2130968642,
      2130968646,
      2130968690,
      2130968848,
      2130969046,
      2130969182,
      2130969858,
      2130970021
    };
    /**
     * Single entry, 2130969062, a value also found in ten other arrays here (idsa, idsk, idsi0,
     * idsB2, idsF2, idsE3, idsy5, idsQ5, idse6, idsY6) at varying slots.
     */
    public static int[] idsA2 = {
      2130969062
    };
    public static int[] idsB2 = {
      2130968839,
      2130969062,
      2130969100,
      2130969101,
      2130969195,
      2130969828,
      2130969841
    };
    public static int[] idsC2 = {
      2130968698,
      2130968699
    };
    public static int[] idsF2 = {
      16842766,
      2130968671,
      2130968672,
      2130968714,
      2130969062,
      2130969078,
      2130969117,
      2130969118,
      2130969195,
      2130969209,
      2130969441,
      2130969654,
      2130969708,
      2130969785,
      2130969793,
      2130969828,
      2130970117
    };
    /**
     * Single entry, equal to the first entry of idsC2; only index 0 is valid.
     */
    public static int[] idsV2 = {
      2130968698
    };
    public static int[] idsX2 = {
      2130969264,
      2130969362,
      2130969942,
      2130969943,
      2130969944,
      2130969948,
      2130969949
    };
    public static int[] idsY2 = {
      2130969168,
      2130969169,
      2130969170,
      2130969171,
      2130969172,
      2130969173,
      2130969174
    };
    /**
     * Ten entries: five lower-range values then five upper-range ones.
     */
    public static int[] idsZ2 = {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130969165,
      2130969175,
      2130969176,
      2130969177,
      2130970101
    };
    public static int[] idsa3 = {
      16843017,
      16843264,
      2130969180
    };
    /**
     * Three lower-range entries; idsf3 below holds the same values without the middle one.
     */
    public static int[] idse3 = {
      16842755,
      16842960,
      16842961
    };
    /**
     * With 16842960 missing, 16842961 is slot 1 here but slot 2 in idse3, so an index that reaches
     * it in one array reaches something else in the other.
     */
    public static int[] idsf3 = {
      16842755,
      16842961
    };
    public static int[] idsg3 = {
      16843165,
      16843166,
      16843169,
      16843170,
      16843171,
      16843172,
      16843265,
      16843275,
      16844048,
      16844049,
      16844050,
      16844051
    };
    public static int[] idsh3 = {
      16843173,
      16844052
    };
    public static int[] idsi3 = {
      2130968629,
      2130968710,
      2130968735,
      2130968935,
      2130968997,
      2130969224,
      2130969225,
      2130969226,
      2130969227,
      2130969610,
      2130969710,
      2130969711,
      2130969761,
      2130970132
    };
    public static int[] idsj3 = {
      2130969384,
      2130969385,
      2130969386,
      2130969612,
      2130969614,
      2130969615,
      2130969617,
      2130969619
    };
    /**
     * 19 entries: twelve lower-range then seven upper-range values, ending with 2130970092,
     * 2130970094 and 2130970096.
     */
    public static int[] idsk3 = {
      16843551,
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843770,
      16843840,
      2130969001,
      2130969181,
      2130969520,
      2130969522,
      2130970092,
      2130970094,
      2130970096
    };
    /**
     * 21 entries. Its first 16 entries match idsn3 slot for slot; after that idsn3 adds 2130970133
     * and drops 2130970138, so 2130970134 is slot 16 here and slot 17 in idsn3.
     */
    public static int[] idsl3 = {
      16843551,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843770,
      16843840,
      2130969001,
      2130969181,
      2130969520,
      2130969522,
      2130970094,
      2130970096,
      2130970134,
      2130970135,
      2130970136,
      2130970137,
      2130970138
    };
    public static int[] idsm3 = {
      2130969001,
      2130969041,
      2130969181,
      2130969274,
      2130969522,
      2130969628,
      2130969631,
      2130969632,
      2130969633,
      2130969634,
      2130969852,
      2130970094
    };
    public static int[] idsn3 = {
      16843551,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843770,
      16843840,
      2130969001,
      2130969181,
      2130969520,
      2130969522,
      2130970094,
      2130970096,
      2130970133,
      2130970134,
      2130970135,
      2130970136,
      2130970137
    };
    public static int[] idso3 = {
      2130969181,
      2130969522,
      2130969523,
      2130969524,
      2130969602,
      2130969604,
      2130969605,
      2130970098,
      2130970099,
      2130970100,
      2130970127,
      2130970128,
      2130970129
    };
    /**
     * 76 entries: nine lower-range values then 67 upper-range ones. Its run from 2130969293 skips
     * 2130969327, so the values after that gap sit one slot lower here than in idss2's unbroken
     * run; indices up to 75 fit.
     */
    public static int[] idsp3 = {
      16842948,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843701,
      16843702,
      2130968695,
      2130968696,
      2130968697,
      2130968779,
      2130968916,
      2130968917,
      2130969185,
      2130969293,
      2130969294,
      2130969295,
      2130969296,
      2130969297,
      2130969298,
      2130969299,
      2130969300,
      2130969301,
      2130969302,
      2130969303,
      2130969304,
      2130969305,
      2130969306,
      2130969307,
      2130969308,
      2130969309,
      2130969310,
      2130969311,
      2130969312,
      2130969313,
      2130969314,
      2130969315,
      2130969316,
      2130969317,
      2130969318,
      2130969319,
      2130969320,
      2130969321,
      2130969322,
      2130969323,
      2130969324,
      2130969325,
      2130969326,
      2130969328,
      2130969329,
      2130969330,
      2130969331,
      2130969332,
      2130969333,
      2130969334,
      2130969335,
      2130969336,
      2130969337,
      2130969338,
      2130969340,
      2130969341,
      2130969342,
      2130969343,
      2130969344,
      2130969345,
      2130969346,
      2130969347,
      2130969348,
      2130969351,
      2130969356,
      2130969439,
      2130969445,
      2130969469,
      2130969473
    };
    public static int[] idsq3 = {
      16842927,
      16842948,
      16843046,
      16843047,
      16843048,
      2130969030,
      2130969035,
      2130969447,
      2130969827
    };
    public static int[] idsr3 = {
      16842931,
      16842996,
      16842997,
      16843137
    };
    public static int[] idss3 = {
      2130969228,
      2130969232
    };
    public static int[] idst3 = {
      16843436,
      16843437
    };
    public static int[] idsu3 = {
      2130968664,
      2130968665,
      2130968666,
      2130968667,
      2130968671
    };
    public static int[] idsv3 = {
      2130969387,
      2130969388,
      2130969389,
      2130969390,
      2130969391,
      2130969392
    };
    public static int[] idsw3 = {
      16843296,
      16843916,
      2130969054,
      2130969845,
      2130969846,
      2130969847,
      2130969848
    };
    /**
     * 22 entries: six lower-range values then 16 upper-range ones; slot 21 is its last.
     */
    public static int[] idsE3 = {
      16842964,
      16843191,
      16843192,
      16843193,
      16843194,
      16843237,
      2130968671,
      2130968672,
      2130968945,
      2130969062,
      2130969210,
      2130969212,
      2130969213,
      2130969214,
      2130969216,
      2130969217,
      2130969708,
      2130969785,
      2130969793,
      2130969889,
      2130969890,
      2130970066
    };
    /**
     * Four entries; its last three values, 2130968784, 2130969779 and 2130969851, also appear in
     * idsF1 or nowhere else among these arrays only as listed.
     */
    public static int[] idsZ3 = {
      16842766,
      2130968784,
      2130969779,
      2130969851
    };
    public static int[] idse4 = {
      16843277,
      2130968671,
      2130969012,
      2130969013,
      2130969014,
      2130969015,
      2130969561,
      2130969684,
      2130970149,
      2130970150,
      2130970151
    };
    public static int[] idso4 = {
      16843191,
      16843192,
      16843193,
      16843194,
      2130969245,
      2130969257,
      2130969258,
      2130969265,
      2130969266,
      2130969271
    };
    public static int[] idsz4 = {
      16843237,
      2130968758,
      2130968786,
      2130968788,
      2130968789,
      2130968790,
      2130968791,
      2130969708,
      2130969785,
      2130969793,
      2130969880,
      2130969889,
      2130969890
    };
    public static int[] idsA4 = {
      16843015,
      2130968743,
      2130968745,
      2130968747,
      2130968748,
      2130968753,
      2130968773,
      2130968793,
      2130969079,
      2130969086,
      2130970119
    };
    public static int[] idsL4 = {
      2130969881,
      2130969882
    };
    public static int[] idsM4 = {
      2130969031,
      2130969033,
      2130969034,
      2130969036,
      2130969283
    };
    public static int[] idsN4 = {
      2130968753,
      2130970119
    };
    /**
     * Two entries, 2130969785 and 2130969793. This pair also sits side by side in idsj0, idsn0,
     * idsP0, idsF2, idsE3, idsz4, idsr6, idss6, idsY6, idsj8, idsP5 and idsQ5, at different slots
     * in each.
     */
    public static int[] idsQ4 = {
      2130969785,
      2130969793
    };
    public static int[] idsT4 = {
      2130970024,
      2130970025,
      2130970026,
      2130970027,
      2130970085,
      2130970086,
      2130970087
    };
    /**
     * Three entries; it shares its last two values with idsY4 and differs only in the first, so
     * slots 1 and 2 hold the same ids in both arrays while slot 0 does not.
     */
    public static int[] idsU4 = {
      16843958,
      16844159,
      2130969361
    };
    public static int[] idsY4 = {
      16842804,
      16844159,
      2130969361
    };
    public static int[] idsc5 = {
      2130968671,
      2130968827,
      2130969275
    };
    public static int[] idsd5 = {
      2130969380,
      2130969382,
      2130969555,
      2130969898,
      2130970052
    };
    public static int[] idsj5 = {
      16842766,
      16842960,
      16843156,
      16843230,
      16843231,
      16843232
    };
    /**
     * 23 entries: thirteen lower-range values then ten upper-range ones; 2130968594, which idsE
     * leaves out of its run, is slot 13 here.
     */
    public static int[] idsk5 = {
      16842754,
      16842766,
      16842960,
      16843014,
      16843156,
      16843230,
      16843231,
      16843233,
      16843234,
      16843235,
      16843236,
      16843237,
      16843375,
      2130968594,
      2130968614,
      2130968616,
      2130968628,
      2130968920,
      2130969216,
      2130969217,
      2130969600,
      2130969825,
      2130970074
    };
    /**
     * Nine entries, seven lower-range then two upper-range; the lower ones include the consecutive
     * 16843052 to 16843057.
     */
    public static int[] idsl5 = {
      16842926,
      16843052,
      16843053,
      16843054,
      16843055,
      16843056,
      16843057,
      2130969653,
      2130969891
    };
    public static int[] idsm5 = {
      2130969474,
      2130969475,
      2130969476,
      2130969477,
      2130969478,
      2130969479
    };
    public static int[] idsn5 = {
      2130968631,
      2130968634,
      2130969041,
      2130969519,
      2130969521,
      2130969628,
      2130969677,
      2130969678,
      2130969679,
      2130970094
    };
    public static int[] idso5 = {
      2130969603,
      2130969606
    };
    public static int[] idsp5 = {
      2130968639,
      2130968998,
      2130969285,
      2130969480,
      2130969520,
      2130969829
    };
    public static int[] idsq5 = {
      2130969016,
      2130969286
    };
    public static int[] idsr5 = {
      2130969950,
      2130969951,
      2130969952
    };
    public static int[] idss5 = {
      16843093,
      16843097,
      16843173,
      2130969383,
      2130969785
    };
    public static int[] idsy5 = {
      2130968617,
      2130968671,
      2130969062,
      2130969243,
      2130969244,
      2130969249,
      2130969250,
      2130969254,
      2130969255,
      2130969256,
      2130969268,
      2130969269,
      2130969270,
      2130969271,
      2130969280,
      2130969464
    };
    public static int[] idsP5 = {
      2130969188,
      2130969252,
      2130969466,
      2130969612,
      2130969617,
      2130969619,
      2130969785,
      2130969793
    };
    /**
     * 36 entries, slots 0 to 35; four lower-range values lead, starting with 16842931 as in idsb.
     * An index of 36, such as indexA1, is one past its end.
     */
    public static int[] idsQ5 = {
      16842931,
      16842964,
      16842973,
      16843039,
      2130968719,
      2130969033,
      2130969034,
      2130969052,
      2130969062,
      2130969188,
      2130969244,
      2130969246,
      2130969248,
      2130969249,
      2130969250,
      2130969251,
      2130969256,
      2130969257,
      2130969258,
      2130969259,
      2130969260,
      2130969261,
      2130969262,
      2130969263,
      2130969267,
      2130969269,
      2130969271,
      2130969272,
      2130969464,
      2130969785,
      2130969793,
      2130969892,
      2130969893,
      2130969894,
      2130969895,
      2130970075
    };
    public static int[] idsR5 = {
      2130968824,
      2130969940
    };
    /**
     * 19 entries, all upper-range, slots 0 to 18; index fields of 19 or more do not fit it.
     */
    public static int[] idsS5 = {
      2130968651,
      2130969038,
      2130969039,
      2130969040,
      2130969360,
      2130969435,
      2130969444,
      2130969525,
      2130969559,
      2130969608,
      2130969709,
      2130969862,
      2130969863,
      2130969864,
      2130969865,
      2130969866,
      2130970076,
      2130970077,
      2130970078
    };
    public static int[] idsT5 = {
      16843126,
      16843465,
      2130969609
    };
    public static int[] idsU5 = {
      2130969877
    };
    public static int[] idsV5 = {
      16842972,
      16843551,
      2130969327,
      2130969520,
      2130970130
    };
    public static int[] idsW5 = {
      2130969415
    };
    public static int[] idsY5 = {
      2130969471,
      2130970122
    };
    public static int[] idsZ5 = {
      2130969611,
      2130969618
    };
    /**
     * Twelve entries; it opens with 16842948, the single value of idsX9, followed by two more
     * lower-range values.
     */
    public static int[] idsa6 = {
      16842948,
      16842987,
      16842993,
      2130969119,
      2130969120,
      2130969121,
      2130969122,
      2130969123,
      2130969287,
      2130969707,
      2130969857,
      2130969868
    };
    public static int[] idsb6 = {
      2130969236
    };
    public static int[] idsc6 = {
      2130968705
    };
    public static int[] idse6 = {
      16842804,
      16843087,
      16843088,
      2130968671,
      2130969017,
      2130969019,
      2130969062,
      2130969179,
      2130969196,
      2130969555,
      2130969889,
      2130969890,
      2130970050
    };
    /**
     * 29 entries: seven lower-range values then 22 upper-range ones, slots 0 to 28.
     */
    public static int[] idsf6 = {
      16842804,
      16842970,
      16843039,
      16843087,
      16843088,
      16843296,
      16843364,
      2130968632,
      2130968633,
      2130968653,
      2130968661,
      2130968671,
      2130968829,
      2130968910,
      2130969018,
      2130969184,
      2130969188,
      2130969196,
      2130969218,
      2130969284,
      2130969680,
      2130969681,
      2130969772,
      2130969773,
      2130969774,
      2130969896,
      2130969905,
      2130970118,
      2130970131
    };
    public static int[] idsg6 = {
      2130968940,
      2130968941,
      2130968942,
      2130968943,
      2130968944,
      2130968947,
      2130968948,
      2130968949,
      2130968950,
      2130968951
    };
    public static int[] idsr6 = {
      2130968927,
      2130968928,
      2130968929,
      2130968930,
      2130968931,
      2130968932,
      2130968933,
      2130969785,
      2130969793,
      2130969889,
      2130969890
    };
    public static int[] idss6 = {
      16843039,
      16843040,
      16843840,
      2130968671,
      2130968700,
      2130968939,
      2130969785,
      2130969793
    };
    /**
     * 25 entries: five lower-range values then twenty upper-range ones.
     */
    public static int[] idsy6 = {
      16842766,
      16842788,
      16843078,
      16843486,
      16843487,
      2130969186,
      2130969187,
      2130969278,
      2130969279,
      2130969472,
      2130970022,
      2130970023,
      2130970028,
      2130970029,
      2130970030,
      2130970034,
      2130970035,
      2130970036,
      2130970040,
      2130970041,
      2130970042,
      2130970081,
      2130970082,
      2130970083,
      2130970088
    };
    public static int[] idsX6 = {
      2130969854,
      2130969855,
      2130969856
    };
    public static int[] idsY6 = {
      16843039,
      2130968615,
      2130968635,
      2130968668,
      2130968671,
      2130968672,
      2130969062,
      2130969436,
      2130969785,
      2130969793
    };
    public static int[] idsj7 = {
      16842930,
      16843126,
      16843131,
      16843362,
      2130969648
    };
    public static int[] idsk7 = {
      16842960,
      2130968918
    };
    /**
     * Same six values as idsh but a distinct array object: idsh == idsl7 is false, while
     * java.util.Arrays.equals(idsh, idsl7) compares contents and returns true.
     */
    public static int[] idsl7 = {
      16843036,
      16843156,
      16843157,
      16843158,
      16843532,
      16843533
    };
    /**
     * Single entry 16843161, which is also slot 1 of idsi and slot 0 of idsj.
     */
    public static int[] idsm7 = {
      16843161
    };
    public static int[] idsn7 = {
      2130969020
    };
    public static int[] idso7 = {
      16843044,
      16843045,
      16843074,
      2130969830,
      2130969861,
      2130969907,
      2130969908,
      2130969910,
      2130970031,
      2130970032,
      2130970033,
      2130970080,
      2130970090,
      2130970091
    };
    public static int[] idsp7 = {
      2130970119
    };
    public static int[] idsq7 = {
      16842754,
      16842994,
      16843087
    };
    /**
     * 27 entries, all upper-range and nearly consecutive from 2130969911 to 2130969939; only
     * 2130969933 and 2130969936 are missing, so slots after each gap trail the value offsets by
     * one and then two.
     */
    public static int[] idsr7 = {
      2130969911,
      2130969912,
      2130969913,
      2130969914,
      2130969915,
      2130969916,
      2130969917,
      2130969918,
      2130969919,
      2130969920,
      2130969921,
      2130969922,
      2130969923,
      2130969924,
      2130969925,
      2130969926,
      2130969927,
      2130969928,
      2130969929,
      2130969930,
      2130969931,
      2130969932,
      2130969934,
      2130969935,
      2130969937,
      2130969938,
      2130969939
    };
    /**
     * 16 entries: twelve lower-range values then four upper-range ones, the same four that close
     * idsD.
     */
    public static int[] idsT7 = {
      16842901,
      16842902,
      16842903,
      16842904,
      16842906,
      16842907,
      16843105,
      16843106,
      16843107,
      16843108,
      16843692,
      16844165,
      2130969166,
      2130969176,
      2130969953,
      2130970008
    };
    public static int[] idsh8 = {
      2130970003
    };
    /**
     * 74 entries, slots 0 to 73; seven lower-range values lead, and indexD9 = 73 reaches exactly
     * its last entry.
     */
    public static int[] idsj8 = {
      16842766,
      16842906,
      16843039,
      16843071,
      16843088,
      16843095,
      16843098,
      2130968724,
      2130968725,
      2130968726,
      2130968727,
      2130968728,
      2130968729,
      2130968730,
      2130968731,
      2130968732,
      2130968733,
      2130968734,
      2130968952,
      2130968953,
      2130968954,
      2130968955,
      2130968956,
      2130968957,
      2130968999,
      2130969000,
      2130969068,
      2130969069,
      2130969070,
      2130969071,
      2130969072,
      2130969073,
      2130969074,
      2130969075,
      2130969080,
      2130969081,
      2130969082,
      2130969083,
      2130969084,
      2130969085,
      2130969087,
      2130969088,
      2130969091,
      2130969190,
      2130969191,
      2130969192,
      2130969193,
      2130969201,
      2130969202,
      2130969203,
      2130969204,
      2130969623,
      2130969624,
      2130969625,
      2130969626,
      2130969627,
      2130969637,
      2130969638,
      2130969639,
      2130969650,
      2130969651,
      2130969652,
      2130969785,
      2130969793,
      2130969870,
      2130969871,
      2130969872,
      2130969873,
      2130969874,
      2130969875,
      2130969876,
      2130969902,
      2130969903,
      2130969904
    };
    public static int[] idsE9 = {
      16842804,
      2130969076,
      2130969077
    };
    /**
     * 30 entries, slots 0 to 29; it opens with two lower-range values, and several of its
     * upper-range values (2130968921 to 2130968926) also appear consecutively in idsa.
     */
    public static int[] idsI9 = {
      16842927,
      16843072,
      2130968744,
      2130968837,
      2130968838,
      2130968921,
      2130968922,
      2130968923,
      2130968924,
      2130968925,
      2130968926,
      2130969379,
      2130969381,
      2130969437,
      2130969464,
      2130969553,
      2130969554,
      2130969648,
      2130969897,
      2130969899,
      2130969900,
      2130970051,
      2130970055,
      2130970056,
      2130970057,
      2130970058,
      2130970059,
      2130970060,
      2130970062,
      2130970063
    };
    /**
     * Eight entries: seven lower-range values and one upper-range value last, 2130968671, which
     * also appears in many other arrays here.
     */
    public static int[] idsJ9 = {
      16842804,
      16842904,
      16842965,
      16842998,
      16843071,
      16843072,
      16843087,
      2130968671
    };
    public static int[] idsS9 = {
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843770,
      16843840,
      2130970092
    };
    public static int[] idsT9 = {
      16842960,
      2130968659,
      2130968914,
      2130968915,
      2130969057,
      2130969286,
      2130969517,
      2130969628,
      2130969869,
      2130970093,
      2130970095
    };
    public static int[] idsU9 = {
      2130968918,
      2130969700,
      2130969701,
      2130969702,
      2130969703
    };
    public static int[] idsV9 = {
      16842752,
      16842970,
      2130969613,
      2130969616,
      2130970020
    };
    public static int[] idsW9 = {
      16842964,
      2130968671,
      2130968672
    };
    /**
     * Single entry 16842948, which also opens idss2, idst2, idsv2, idsp3 and idsa6.
     */
    public static int[] idsX9 = {
      16842948
    };
    /**
     * Three lower-range entries, slots 0 to 2; like every array here it is built once, when the
     * class is first initialized.
     */
    public static int[] idsY9 = {
      16842960,
      16842994,
      16842995
    };
}
