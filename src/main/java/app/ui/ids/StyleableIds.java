/*
 * Lets callers pick one slot of a fixed int array by a named constant instead of a bare number.
 * Nothing is computed: each index constant is a literal, and it stays right only while its array
 * still holds the intended value at that position. The constants are declared mixed across arrays,
 * so their order in the file means nothing; the arrays at the end of the class decide every
 * position. A constant is valid only for the array in its name, because the same value often sits
 * at different positions in different arrays.
 */
package app.ui.ids;

/**
 * Attribute arrays and the positions of single attributes within them.
 * A constant named styleableNIndexK holds position K in the array styleableN.
 */
public final class StyleableIds {
    /**
     * Every constant here is a static final int set from a literal, so Java treats it as a
     * compile-time constant and copies its value into each class that reads it. After a value
     * changes, those classes must be recompiled, or they keep the old number.
     */
    public static final int styleable4Index5 = 5;
    public static final int styleable6Index2 = 2;
    public static final int styleable16Index4 = 4;
    public static final int styleable32Index3 = 3;
    public static final int styleable36Index3 = 3;
    /**
     * styleable36 has 63 entries, so its valid positions run from 0 to 62. Position 57 falls
     * inside that range, and styleable36Index62 is the highest constant for this array and names
     * its last slot.
     */
    public static final int styleable36Index57 = 57;
    public static final int styleable4Index6 = 6;
    public static final int styleable6Index3 = 3;
    public static final int styleable16Index5 = 5;
    /**
     * styleable24 has three entries, and its constants 0, 1 and 2 cover all of them. Position 0
     * holds 16842804 here but 16843958 in styleable23. So even though positions 1 and 2 match in
     * both arrays, a styleable23 constant must not stand in for a styleable24 one.
     */
    public static final int styleable24Index0 = 0;
    public static final int styleable32Index4 = 4;
    public static final int styleable36Index4 = 4;
    public static final int styleable36Index58 = 58;
    public static final int styleable4Index7 = 7;
    public static final int styleable6Index4 = 4;
    public static final int styleable16Index6 = 6;
    public static final int styleable24Index1 = 1;
    public static final int styleable32Index5 = 5;
    public static final int styleable36Index5 = 5;
    public static final int styleable36Index59 = 59;
    public static final int styleable4Index8 = 8;
    public static final int styleable6Index5 = 5;
    public static final int styleable16Index7 = 7;
    public static final int styleable24Index2 = 2;
    public static final int styleable32Index6 = 6;
    public static final int styleable36Index6 = 6;
    public static final int styleable36Index60 = 60;
    public static final int styleable4Index9 = 9;
    public static final int styleable6Index6 = 6;
    public static final int styleable16Index8 = 8;
    public static final int styleable32Index7 = 7;
    public static final int styleable36Index7 = 7;
    public static final int styleable36Index61 = 61;
    public static final int styleable4Index10 = 10;
    public static final int styleable16Index9 = 9;
    public static final int styleable25Index0 = 0;
    public static final int styleable36Index8 = 8;
    public static final int styleable36Index62 = 62;
    public static final int styleable4Index11 = 11;
    public static final int styleable7Index0 = 0;
    public static final int styleable16Index10 = 10;
    public static final int styleable25Index1 = 1;
    /**
     * styleable33 has 26 entries, and its constants name every position from 0 to 25 without a
     * gap.
     */
    public static final int styleable33Index0 = 0;
    public static final int styleable36Index9 = 9;
    public static final int styleable7Index1 = 1;
    public static final int styleable16Index11 = 11;
    public static final int styleable33Index1 = 1;
    public static final int styleable36Index10 = 10;
    public static final int styleable37Index0 = 0;
    public static final int styleable5Index0 = 0;
    public static final int styleable16Index12 = 12;
    public static final int styleable26Index0 = 0;
    public static final int styleable33Index2 = 2;
    public static final int styleable36Index11 = 11;
    public static final int styleable37Index1 = 1;
    public static final int styleable5Index1 = 1;
    public static final int styleable8Index0 = 0;
    public static final int styleable16Index13 = 13;
    public static final int styleable33Index3 = 3;
    public static final int styleable36Index12 = 12;
    public static final int styleable37Index2 = 2;
    public static final int styleable5Index2 = 2;
    public static final int styleable8Index1 = 1;
    public static final int styleable16Index14 = 14;
    public static final int styleable27Index0 = 0;
    public static final int styleable33Index4 = 4;
    public static final int styleable36Index13 = 13;
    public static final int styleable5Index3 = 3;
    public static final int styleable8Index2 = 2;
    public static final int styleable16Index15 = 15;
    public static final int styleable27Index1 = 1;
    public static final int styleable33Index5 = 5;
    public static final int styleable36Index14 = 14;
    public static final int styleable5Index4 = 4;
    public static final int styleable16Index16 = 16;
    public static final int styleable27Index2 = 2;
    public static final int styleable33Index6 = 6;
    public static final int styleable36Index15 = 15;
    public static final int styleable5Index5 = 5;
    public static final int styleable9Index0 = 0;
    /**
     * styleable16 has 21 entries. Its constants jump from 16 to 19 here, so positions 17 and 18
     * have no name. styleable16Index19 selects the twentieth value, 2130903927, and
     * styleable16Index20 selects the last, 2130903928.
     */
    public static final int styleable16Index19 = 19;
    public static final int styleable27Index3 = 3;
    public static final int styleable33Index7 = 7;
    public static final int styleable36Index16 = 16;
    public static final int styleable5Index6 = 6;
    public static final int styleable9Index1 = 1;
    public static final int styleable16Index20 = 20;
    public static final int styleable27Index4 = 4;
    public static final int styleable33Index8 = 8;
    public static final int styleable36Index17 = 17;
    public static final int styleable5Index7 = 7;
    public static final int styleable9Index2 = 2;
    public static final int styleable27Index5 = 5;
    public static final int styleable33Index9 = 9;
    public static final int styleable36Index18 = 18;
    public static final int styleable5Index8 = 8;
    public static final int styleable9Index3 = 3;
    public static final int styleable17Index0 = 0;
    public static final int styleable27Index6 = 6;
    public static final int styleable33Index10 = 10;
    public static final int styleable36Index19 = 19;
    public static final int styleable5Index9 = 9;
    public static final int styleable9Index4 = 4;
    public static final int styleable17Index1 = 1;
    public static final int styleable27Index7 = 7;
    public static final int styleable33Index11 = 11;
    public static final int styleable36Index20 = 20;
    public static final int styleable5Index10 = 10;
    public static final int styleable9Index5 = 5;
    public static final int styleable17Index2 = 2;
    public static final int styleable27Index8 = 8;
    public static final int styleable33Index12 = 12;
    public static final int styleable36Index21 = 21;
    public static final int styleable5Index11 = 11;
    public static final int styleable9Index6 = 6;
    public static final int styleable27Index9 = 9;
    public static final int styleable33Index13 = 13;
    public static final int styleable36Index22 = 22;
    public static final int styleable5Index12 = 12;
    public static final int styleable9Index7 = 7;
    /**
     * styleable18 has ten entries, but its constants start at 1 and skip 5, so positions 0 and 5
     * have no name. styleable18Index1 selects the second value, 2130903348, and styleable18Index9
     * selects the last, 2130904097.
     */
    public static final int styleable18Index1 = 1;
    public static final int styleable27Index10 = 10;
    public static final int styleable33Index14 = 14;
    public static final int styleable36Index23 = 23;
    public static final int styleable5Index13 = 13;
    public static final int styleable9Index8 = 8;
    public static final int styleable18Index2 = 2;
    public static final int styleable27Index11 = 11;
    public static final int styleable33Index15 = 15;
    public static final int styleable36Index24 = 24;
    public static final int styleable5Index14 = 14;
    public static final int styleable9Index9 = 9;
    public static final int styleable18Index3 = 3;
    public static final int styleable27Index12 = 12;
    public static final int styleable33Index16 = 16;
    public static final int styleable36Index25 = 25;
    public static final int styleable5Index15 = 15;
    public static final int styleable9Index10 = 10;
    public static final int styleable18Index4 = 4;
    public static final int styleable27Index13 = 13;
    public static final int styleable33Index17 = 17;
    public static final int styleable36Index26 = 26;
    public static final int styleable5Index16 = 16;
    public static final int styleable9Index11 = 11;
    public static final int styleable18Index6 = 6;
    public static final int styleable27Index14 = 14;
    public static final int styleable33Index18 = 18;
    public static final int styleable36Index27 = 27;
    public static final int styleable5Index17 = 17;
    public static final int styleable9Index12 = 12;
    public static final int styleable18Index7 = 7;
    public static final int styleable27Index15 = 15;
    public static final int styleable33Index19 = 19;
    public static final int styleable36Index28 = 28;
    public static final int styleable5Index18 = 18;
    public static final int styleable9Index13 = 13;
    public static final int styleable18Index8 = 8;
    public static final int styleable27Index16 = 16;
    public static final int styleable33Index20 = 20;
    public static final int styleable36Index29 = 29;
    /**
     * styleable1 has eight entries, and its constants 0 through 7 cover each of them, so
     * styleable1Index7 reads the last slot, 2130903925.
     */
    public static final int styleable1Index0 = 0;
    public static final int styleable5Index19 = 19;
    public static final int styleable9Index14 = 14;
    public static final int styleable18Index9 = 9;
    public static final int styleable27Index17 = 17;
    public static final int styleable33Index21 = 21;
    public static final int styleable36Index30 = 30;
    public static final int styleable1Index1 = 1;
    public static final int styleable5Index20 = 20;
    public static final int styleable9Index15 = 15;
    public static final int styleable27Index18 = 18;
    public static final int styleable33Index22 = 22;
    public static final int styleable36Index31 = 31;
    public static final int styleable1Index2 = 2;
    public static final int styleable5Index21 = 21;
    public static final int styleable9Index16 = 16;
    public static final int styleable19Index0 = 0;
    public static final int styleable27Index19 = 19;
    public static final int styleable33Index23 = 23;
    public static final int styleable36Index32 = 32;
    public static final int styleable1Index3 = 3;
    public static final int styleable5Index22 = 22;
    public static final int styleable19Index1 = 1;
    public static final int styleable27Index20 = 20;
    public static final int styleable33Index24 = 24;
    public static final int styleable36Index33 = 33;
    public static final int styleable1Index4 = 4;
    public static final int styleable5Index23 = 23;
    public static final int styleable10Index0 = 0;
    public static final int styleable19Index2 = 2;
    public static final int styleable33Index25 = 25;
    public static final int styleable36Index34 = 34;
    public static final int styleable1Index5 = 5;
    public static final int styleable5Index24 = 24;
    public static final int styleable10Index1 = 1;
    public static final int styleable19Index3 = 3;
    public static final int styleable28Index0 = 0;
    public static final int styleable36Index35 = 35;
    public static final int styleable1Index6 = 6;
    public static final int styleable5Index25 = 25;
    public static final int styleable19Index4 = 4;
    public static final int styleable34Index0 = 0;
    public static final int styleable36Index36 = 36;
    public static final int styleable1Index7 = 7;
    public static final int styleable5Index26 = 26;
    public static final int styleable11Index0 = 0;
    public static final int styleable19Index5 = 5;
    public static final int styleable29Index0 = 0;
    public static final int styleable34Index1 = 1;
    public static final int styleable36Index37 = 37;
    public static final int styleable5Index27 = 27;
    public static final int styleable11Index1 = 1;
    public static final int styleable19Index6 = 6;
    public static final int styleable34Index2 = 2;
    public static final int styleable36Index38 = 38;
    /**
     * styleable2 has only two entries, so 0 and 1 are its only valid positions. Any larger index
     * used to read it would throw ArrayIndexOutOfBoundsException.
     */
    public static final int styleable2Index0 = 0;
    public static final int styleable5Index28 = 28;
    public static final int styleable19Index7 = 7;
    public static final int styleable30Index0 = 0;
    public static final int styleable34Index3 = 3;
    public static final int styleable36Index39 = 39;
    public static final int styleable2Index1 = 1;
    public static final int styleable5Index29 = 29;
    public static final int styleable12Index0 = 0;
    public static final int styleable19Index8 = 8;
    public static final int styleable34Index4 = 4;
    public static final int styleable36Index40 = 40;
    public static final int styleable5Index30 = 30;
    public static final int styleable19Index9 = 9;
    public static final int styleable31Index0 = 0;
    public static final int styleable34Index5 = 5;
    public static final int styleable36Index41 = 41;
    public static final int styleable3Index0 = 0;
    public static final int styleable5Index31 = 31;
    public static final int styleable13Index0 = 0;
    public static final int styleable31Index1 = 1;
    public static final int styleable34Index6 = 6;
    public static final int styleable36Index42 = 42;
    public static final int styleable3Index1 = 1;
    public static final int styleable5Index32 = 32;
    public static final int styleable13Index1 = 1;
    public static final int styleable20Index0 = 0;
    public static final int styleable31Index2 = 2;
    public static final int styleable34Index7 = 7;
    public static final int styleable36Index43 = 43;
    public static final int styleable3Index2 = 2;
    public static final int styleable5Index33 = 33;
    public static final int styleable20Index1 = 1;
    public static final int styleable31Index3 = 3;
    public static final int styleable34Index8 = 8;
    public static final int styleable36Index44 = 44;
    public static final int styleable3Index3 = 3;
    public static final int styleable5Index34 = 34;
    public static final int styleable14Index0 = 0;
    public static final int styleable31Index4 = 4;
    public static final int styleable34Index9 = 9;
    public static final int styleable36Index45 = 45;
    public static final int styleable3Index4 = 4;
    public static final int styleable5Index35 = 35;
    public static final int styleable14Index1 = 1;
    public static final int styleable21Index0 = 0;
    public static final int styleable31Index5 = 5;
    public static final int styleable34Index10 = 10;
    public static final int styleable36Index46 = 46;
    public static final int styleable3Index5 = 5;
    public static final int styleable5Index36 = 36;
    public static final int styleable14Index2 = 2;
    public static final int styleable21Index1 = 1;
    public static final int styleable31Index6 = 6;
    /**
     * styleable34 has 16 entries. After 10 its constants go to 12 and then 14, leaving 11, 13 and
     * 15 without a name. Position 12 holds 2130903452 and position 14 holds 2130903974.
     */
    public static final int styleable34Index12 = 12;
    public static final int styleable36Index47 = 47;
    public static final int styleable3Index6 = 6;
    public static final int styleable5Index37 = 37;
    public static final int styleable31Index7 = 7;
    public static final int styleable34Index14 = 14;
    public static final int styleable36Index48 = 48;
    /**
     * styleable5 has 42 entries, positions 0 to 41. Its constants skip 38, so styleable5Index39
     * reads 2130903892, and styleable5Index41 reads the last value, 2130904003.
     */
    public static final int styleable5Index39 = 39;
    public static final int styleable15Index0 = 0;
    public static final int styleable22Index0 = 0;
    public static final int styleable31Index8 = 8;
    public static final int styleable36Index49 = 49;
    public static final int styleable4Index0 = 0;
    public static final int styleable5Index40 = 40;
    public static final int styleable22Index1 = 1;
    public static final int styleable31Index9 = 9;
    public static final int styleable35Index0 = 0;
    public static final int styleable36Index50 = 50;
    public static final int styleable4Index1 = 1;
    public static final int styleable5Index41 = 41;
    public static final int styleable16Index0 = 0;
    public static final int styleable36Index51 = 51;
    public static final int styleable4Index2 = 2;
    public static final int styleable16Index1 = 1;
    public static final int styleable23Index0 = 0;
    public static final int styleable32Index0 = 0;
    public static final int styleable36Index0 = 0;
    public static final int styleable36Index52 = 52;
    public static final int styleable4Index3 = 3;
    public static final int styleable6Index0 = 0;
    public static final int styleable16Index2 = 2;
    public static final int styleable23Index1 = 1;
    public static final int styleable32Index1 = 1;
    public static final int styleable36Index1 = 1;
    /**
     * In styleable36 the constants resume at 55 after styleable36Index52. Positions 53 and 54,
     * which hold 2130903863 and 2130903866, have no constant, and position 55 holds 2130903913.
     */
    public static final int styleable36Index55 = 55;
    public static final int styleable4Index4 = 4;
    public static final int styleable6Index1 = 1;
    public static final int styleable16Index3 = 3;
    public static final int styleable23Index2 = 2;
    public static final int styleable32Index2 = 2;
    public static final int styleable36Index2 = 2;
    public static final int styleable36Index56 = 56;
    /**
     * Within each array the values appear in ascending order. Because every index constant above
     * is a fixed literal, inserting or removing a value shifts every later position, and every
     * constant for that array from that point on must be changed to match. final fixes only the
     * array reference, so elements can still be assigned through it, and any such change is seen
     * by every reader.
     */
    public static final int[] styleable1 = {16842964, 16843919, 16844096, 2130903387, 2130903407, 2130903610, 2130903611, 2130903925};
    public static final int[] styleable2 = {2130903608, 2130903609};
    public static final int[] styleable3 = {2130903110, 2130903120, 2130903122, 2130903485, 2130903669, 2130903766, 2130904075};
    /**
     * styleable4 has 13 entries, and its constants cover positions 0 to 11. Position 12, which
     * holds 2130903866, has no named constant.
     */
    public static final int[] styleable4 = {16843840, 2130903118, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903135, 2130903136, 2130903137, 2130903465, 2130903863, 2130903866};
    /**
     * A value's position depends on the array. 2130903863 and 2130903866 sit at positions 37 and
     * 38 here, at 11 and 12 in styleable4, at 17 and 18 in styleable16, at 0 and 1 in styleable22,
     * at 21 and 22 in styleable27, and at 53 and 54 in styleable36. An index taken from one array
     * therefore cannot be reused on another.
     */
    public static final int[] styleable5 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903189, 2130903190, 2130903193, 2130903194, 2130903196, 2130903197, 2130903198, 2130903200, 2130903201, 2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903211, 2130903212, 2130903213, 2130903215, 2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903398, 2130903476, 2130903488, 2130903492, 2130903846, 2130903863, 2130903866, 2130903892, 2130903999, 2130904003};
    public static final int[] styleable6 = {2130903188, 2130903207, 2130903208, 2130903209, 2130903860, 2130903898, 2130903899};
    public static final int[] styleable7 = {2130903220, 2130903223};
    public static final int[] styleable8 = {2130903221, 2130903661, 2130903861};
    public static final int[] styleable9 = {2130903235, 2130903236, 2130903283, 2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 2130903672, 2130903851, 2130903853, 2130903926, 2130904024, 2130904025, 2130904035};
    public static final int[] styleable10 = {2130903552, 2130903553};
    public static final int[] styleable11 = {2130903127, 2130903128};
    /**
     * styleable12 has a single entry, so 0 is its only valid position. That entry, 2130903127, is
     * also position 0 of styleable11, where a second value follows it.
     */
    public static final int[] styleable12 = {2130903127};
    public static final int[] styleable13 = {2130903527, 2130903614};
    public static final int[] styleable14 = {16843017, 16843264, 2130903462};
    public static final int[] styleable15 = {16843296};
    /**
     * Worked example of why constants are tied to one array: 2130903387 is at position 9 here but
     * at position 3 in styleable1 and styleable27, and at position 6 in styleable32. Reading
     * styleable16 with styleable1Index3 would return 16843193 instead.
     */
    public static final int[] styleable16 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903118, 2130903119, 2130903292, 2130903387, 2130903487, 2130903489, 2130903490, 2130903491, 2130903493, 2130903494, 2130903846, 2130903863, 2130903866, 2130903927, 2130903928};
    public static final int[] styleable17 = {2130903187, 2130903860, 2130903899};
    public static final int[] styleable18 = {16843277, 2130903348, 2130903349, 2130903350, 2130903351, 2130903745, 2130903836, 2130904095, 2130904096, 2130904097};
    public static final int[] styleable19 = {16843191, 16843192, 16843193, 16843194, 2130903511, 2130903520, 2130903521, 2130903528, 2130903529, 2130903533};
    /**
     * styleable20 and styleable21 hold the same two values in the same order, and each array has
     * its own constants 0 and 1. They are separate array objects, so assigning an element in one
     * leaves the other unchanged.
     */
    public static final int[] styleable20 = {2130903168, 2130904072};
    public static final int[] styleable21 = {2130903168, 2130904072};
    public static final int[] styleable22 = {2130903863, 2130903866};
    public static final int[] styleable23 = {16843958, 16844159, 2130903613};
    public static final int[] styleable24 = {16842804, 16844159, 2130903613};
    public static final int[] styleable25 = {2130903222, 2130903535};
    public static final int[] styleable26 = {2130903741};
    /**
     * styleable27 has 23 entries, and its constants name positions 0 to 20. The last two
     * positions, 21 and 22, have no constant.
     */
    public static final int[] styleable27 = {16842964, 16842973, 16843039, 2130903387, 2130903469, 2130903510, 2130903512, 2130903514, 2130903515, 2130903516, 2130903517, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903530, 2130903533, 2130903676, 2130903863, 2130903866};
    public static final int[] styleable28 = {2130903661};
    public static final int[] styleable29 = {2130903507};
    public static final int[] styleable30 = {2130903134};
    /**
     * These ten values run consecutively except that 2130903292 is absent. From position 5 on,
     * each position is one less than the value minus the first value: 2130903293 minus 2130903287
     * is 6, but 2130903293 sits at position 5.
     */
    public static final int[] styleable31 = {2130903287, 2130903288, 2130903289, 2130903290, 2130903291, 2130903293, 2130903294, 2130903295, 2130903296, 2130903297};
    public static final int[] styleable32 = {16843039, 2130903073, 2130903092, 2130903115, 2130903118, 2130903119, 2130903387, 2130903667};
    /**
     * These values are consecutive up to position 22, then 2130903966 is skipped. A position
     * therefore cannot be found as the value minus the first value past that point: 2130903967
     * minus 2130903943 is 24, but 2130903967 sits at position 23.
     */
    public static final int[] styleable33 = {2130903943, 2130903944, 2130903945, 2130903946, 2130903947, 2130903948, 2130903949, 2130903950, 2130903951, 2130903952, 2130903953, 2130903954, 2130903955, 2130903956, 2130903957, 2130903958, 2130903959, 2130903960, 2130903961, 2130903962, 2130903963, 2130903964, 2130903965, 2130903967, 2130903968, 2130903969};
    public static final int[] styleable34 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903452, 2130903460, 2130903974, 2130904002};
    public static final int[] styleable35 = {2130904000};
    /**
     * styleable36 is the largest array, with 63 entries. Only its first three values are below
     * 2130000000. Keeping ascending order, a new value of that smaller size would go before
     * position 3 and push the 60 later entries along by one, along with the 58 constants from
     * styleable36Index3 upward.
     */
    public static final int[] styleable36 = {16842766, 16842906, 16843088, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903298, 2130903299, 2130903300, 2130903301, 2130903302, 2130903303, 2130903390, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395, 2130903399, 2130903400, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903408, 2130903471, 2130903472, 2130903473, 2130903474, 2130903479, 2130903480, 2130903481, 2130903482, 2130903787, 2130903788, 2130903789, 2130903790, 2130903791, 2130903818, 2130903819, 2130903820, 2130903826, 2130903827, 2130903828, 2130903863, 2130903866, 2130903913, 2130903914, 2130903915, 2130903916, 2130903917, 2130903935, 2130903936, 2130903937};
    /**
     * styleable37 has three entries. Its first value, 16842804, is also position 0 of styleable5
     * and of styleable24.
     */
    public static final int[] styleable37 = {16842804, 2130903396, 2130903397};
}
