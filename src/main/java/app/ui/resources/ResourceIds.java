/*
 * Provides static lookup data for styled view attributes: `int[]` arrays that list attribute ids,
 * and `int` constants that give positions inside those arrays. Nothing is computed at run time
 * apart from building the static arrays, and nothing here calls anything. A caller pairs an array
 * with the index constants whose name shares its stem, so `styleableSlider` goes with the
 * `sliderIndex` constants, `styleableHero` with the `heroIndex` constants, and so on. Each index
 * constant's value equals the number in its name, and every named index fits inside the array of
 * the same stem. Arrays with no matching index constants are read by literal position or passed
 * whole.
 */
package app.ui.resources;

/**
 * Styleable attribute id arrays and the indices of their attributes.
 */
public final class ResourceIds {
    /**
     * Every index field here is a compile-time constant, so javac copies its value into each class
     * that reads it. Changing a value here has no effect on an already compiled caller until that
     * caller is rebuilt. The declarations interleave several stems, so the `sliderIndex` run that
     * starts here at 14 picks up again at 0 further down. Group these constants by stem, not by
     * their place in the file.
     */
    public static final int sliderIndex14 = 14;
    /**
     * `anchorLayoutIndex11` through `anchorLayoutIndex20` continue the run that starts at
     * `anchorLayoutIndex0` further down. Values 17 and 18 get no constant, although
     * `styleableAnchorLayout` has entries at those positions. That array holds 21 ids, so 20 is
     * its last valid index.
     */
    public static final int anchorLayoutIndex11 = 11;
    /**
     * `warpIndex0` to `warpIndex2` cover all three entries of `styleableWarp`. Reading
     * `styleableWarp[warpIndex2]` returns its last id, 2130969644; any value of 3 or more would
     * throw `ArrayIndexOutOfBoundsException`.
     */
    public static final int warpIndex0 = 0;
    /**
     * The `animationIndex` run is the longest, reaching 64, which is the last slot of the 65-entry
     * `styleableAnimation`. Values 55 and 56 get no constant. Because arrays are zero-based, 64 is
     * the top valid value and 65 would throw.
     */
    public static final int animationIndex26 = 26;
    public static final int sliderIndex15 = 15;
    public static final int anchorLayoutIndex12 = 12;
    public static final int warpIndex1 = 1;
    public static final int animationIndex27 = 27;
    public static final int sliderIndex16 = 16;
    public static final int anchorLayoutIndex13 = 13;
    public static final int warpIndex2 = 2;
    public static final int animationIndex28 = 28;
    public static final int sliderIndex17 = 17;
    public static final int anchorLayoutIndex14 = 14;
    public static final int animationIndex29 = 29;
    public static final int sliderIndex18 = 18;
    public static final int anchorLayoutIndex15 = 15;
    public static final int animationIndex30 = 30;
    /**
     * `itemIndex0` to `itemIndex10` cover all 11 entries of `styleableItem` in order. For example,
     * `itemIndex1` reads 2130968982. That same id sits at position 3 of `styleablePanel` and
     * position 9 of `styleableAnchorLayout`, so an index only means something against the array of
     * its own stem.
     */
    public static final int itemIndex0 = 0;
    public static final int sliderIndex19 = 19;
    /**
     * `fluidAssetIndex0` and `fluidAssetIndex1` address the two ids of `styleableFluidAsset`. The
     * first of them, 2130968667, is also the only entry of `styleableCursorAsset`, where it is
     * reached with `cursorAssetIndex0`.
     */
    public static final int fluidAssetIndex0 = 0;
    public static final int anchorLayoutIndex16 = 16;
    public static final int animationIndex31 = 31;
    public static final int itemIndex1 = 1;
    public static final int sliderIndex20 = 20;
    public static final int fluidAssetIndex1 = 1;
    public static final int anchorLayoutIndex19 = 19;
    public static final int animationIndex32 = 32;
    public static final int itemIndex2 = 2;
    public static final int sliderIndex21 = 21;
    public static final int anchorLayoutIndex20 = 20;
    public static final int animationIndex33 = 33;
    public static final int itemIndex3 = 3;
    public static final int sliderIndex22 = 22;
    public static final int animationIndex34 = 34;
    public static final int itemIndex4 = 4;
    public static final int sliderIndex23 = 23;
    /**
     * This is the single in-range value for the one-entry `styleableCursorAsset`; any other index
     * into that array throws.
     */
    public static final int cursorAssetIndex0 = 0;
    /**
     * `segmentsIndex0` to `segmentsIndex2` span `styleableSegments`. Its last two ids, 2130969464
     * and 2130969495, are also the fifth and seventh entries of `styleableMenu`, where they are
     * reached with `menuIndex4` and `menuIndex6` instead.
     */
    public static final int segmentsIndex0 = 0;
    public static final int animationIndex35 = 35;
    public static final int itemIndex5 = 5;
    public static final int sliderIndex24 = 24;
    public static final int segmentsIndex1 = 1;
    /**
     * `textAppearanceIndex` values run from 0 to 10, then 12 and 14. `styleableTextAppearance` has
     * 16 entries, so positions 11, 13 and 15 exist but are not named. Worked example:
     * `textAppearanceIndex12` skips the twelve ids below 17000000 at positions 0 to 11 and reads
     * 2130969050.
     */
    public static final int textAppearanceIndex0 = 0;
    public static final int animationIndex36 = 36;
    public static final int itemIndex6 = 6;
    public static final int sliderIndex25 = 25;
    /**
     * `bloomIndex0` and `bloomIndex1` cover `styleableBloom` completely.
     * `styleableBloomVisibility` is a separate three-entry array read with the
     * `bloomVisibilityIndex` constants. Mixing the two stems would read a different id, or throw
     * when index 2 is used on `styleableBloom`.
     */
    public static final int bloomIndex0 = 0;
    public static final int segmentsIndex2 = 2;
    public static final int textAppearanceIndex1 = 1;
    public static final int animationIndex37 = 37;
    public static final int itemIndex7 = 7;
    public static final int sliderIndex26 = 26;
    public static final int bloomIndex1 = 1;
    public static final int textAppearanceIndex2 = 2;
    public static final int animationIndex38 = 38;
    public static final int itemIndex8 = 8;
    public static final int sliderIndex27 = 27;
    /**
     * The `heroIndex` constants start at 1, not 0, and skip 5. Their top value, 9, is the last
     * slot of the ten-entry `styleableHero`. Position 0 of `styleableHero`, 16843277, has no named
     * constant.
     */
    public static final int heroIndex1 = 1;
    public static final int textAppearanceIndex3 = 3;
    public static final int animationIndex39 = 39;
    public static final int itemIndex9 = 9;
    public static final int sliderIndex28 = 28;
    public static final int heroIndex2 = 2;
    public static final int textAppearanceIndex4 = 4;
    public static final int animationIndex40 = 40;
    public static final int itemIndex10 = 10;
    public static final int sliderIndex29 = 29;
    public static final int heroIndex3 = 3;
    public static final int textAppearanceIndex5 = 5;
    public static final int animationIndex41 = 41;
    public static final int sliderIndex30 = 30;
    /**
     * `directionIndex0` to `directionIndex2` cover all three ids of `styleableDirection`. The
     * first two are low ids and the last is 2130969062.
     */
    public static final int directionIndex0 = 0;
    public static final int heroIndex4 = 4;
    public static final int textAppearanceIndex6 = 6;
    public static final int animationIndex42 = 42;
    public static final int sliderIndex31 = 31;
    public static final int directionIndex1 = 1;
    public static final int heroIndex6 = 6;
    public static final int textAppearanceIndex7 = 7;
    public static final int animationIndex43 = 43;
    /**
     * `gridIndex0` to `gridIndex16` address the first 17 of `styleableGrid`'s 18 entries. Worked
     * example for `gridIndex16`: positions 0 and 1 hold two low ids, positions 2 to 10 hold nine
     * ids from 2130968656 to 2130968677, position 11 holds one id, and positions 12 to 15 hold
     * four more. That lands `gridIndex16` on 2130969467.
     */
    public static final int gridIndex0 = 0;
    public static final int sliderIndex32 = 32;
    public static final int directionIndex2 = 2;
    public static final int heroIndex7 = 7;
    public static final int textAppearanceIndex8 = 8;
    public static final int animationIndex44 = 44;
    public static final int gridIndex1 = 1;
    public static final int sliderIndex33 = 33;
    public static final int heroIndex8 = 8;
    public static final int textAppearanceIndex9 = 9;
    public static final int animationIndex45 = 45;
    public static final int gridIndex2 = 2;
    public static final int sliderIndex34 = 34;
    public static final int heroIndex9 = 9;
    public static final int textAppearanceIndex10 = 10;
    public static final int animationIndex46 = 46;
    public static final int gridIndex3 = 3;
    public static final int sliderIndex35 = 35;
    /**
     * This is the only position in the one-entry `styleableTrack`. Its id, 2130969274, is also at
     * position 1 of `styleableProgress`, where it is read with `progressIndex1`.
     */
    public static final int trackIndex0 = 0;
    public static final int textAppearanceIndex12 = 12;
    public static final int animationIndex47 = 47;
    public static final int gridIndex4 = 4;
    public static final int sliderIndex36 = 36;
    /**
     * `focusEffectIndex0` to `focusEffectIndex9` cover all ten entries of `styleableFocusEffect`.
     * Its first four ids match positions 1 to 4 of `styleableAnchorLayout`, so `focusEffectIndex0`
     * and `anchorLayoutIndex1` read the same id, 16843191, from different arrays.
     */
    public static final int focusEffectIndex0 = 0;
    public static final int textAppearanceIndex14 = 14;
    public static final int animationIndex48 = 48;
    public static final int gridIndex5 = 5;
    public static final int sliderIndex37 = 37;
    /**
     * `compareCursorIndex0` to `compareCursorIndex2` name three of the four positions in
     * `styleableCompareCursor`. The fourth, 2130969360, is read with literal index 3.
     */
    public static final int compareCursorIndex0 = 0;
    public static final int focusEffectIndex1 = 1;
    public static final int animationIndex49 = 49;
    public static final int gridIndex6 = 6;
    public static final int sliderIndex39 = 39;
    public static final int compareCursorIndex1 = 1;
    public static final int focusEffectIndex2 = 2;
    /**
     * This is the single in-range value for the one-entry `styleableToggle`, whose id is
     * 2130969610.
     */
    public static final int toggleIndex0 = 0;
    public static final int animationIndex50 = 50;
    public static final int gridIndex7 = 7;
    public static final int sliderIndex40 = 40;
    public static final int compareCursorIndex2 = 2;
    public static final int focusEffectIndex3 = 3;
    public static final int animationIndex51 = 51;
    public static final int gridIndex8 = 8;
    public static final int sliderIndex41 = 41;
    public static final int focusEffectIndex4 = 4;
    public static final int animationIndex0 = 0;
    public static final int animationIndex52 = 52;
    public static final int gridIndex9 = 9;
    public static final int focusEffectIndex5 = 5;
    /**
     * `suggestionIndex0` reads the one id of `styleableSuggestion`, 2130968674. Any other value
     * would throw.
     */
    public static final int suggestionIndex0 = 0;
    public static final int animationIndex1 = 1;
    public static final int animationIndex53 = 53;
    public static final int gridIndex10 = 10;
    /**
     * `menuIndex0` to `menuIndex6` cover all seven ids of `styleableMenu` in order: four from
     * 2130968798 to 2130968819, then three from 2130969464 onward.
     */
    public static final int menuIndex0 = 0;
    public static final int focusEffectIndex6 = 6;
    public static final int animationIndex2 = 2;
    public static final int animationIndex54 = 54;
    public static final int gridIndex11 = 11;
    public static final int menuIndex1 = 1;
    public static final int focusEffectIndex7 = 7;
    public static final int animationIndex3 = 3;
    public static final int animationIndex57 = 57;
    public static final int gridIndex12 = 12;
    public static final int menuIndex2 = 2;
    public static final int focusEffectIndex8 = 8;
    /**
     * `legendIndex0` to `legendIndex9` cover all ten ids of `styleableLegend`. The ids jump from
     * 2130968917 to 2130968919 between positions 4 and 5, so a position cannot be found by
     * subtracting the first id from the target id. For 2130968919 that subtraction gives 6, but
     * the id sits at 5.
     */
    public static final int legendIndex0 = 0;
    public static final int animationIndex4 = 4;
    public static final int animationIndex58 = 58;
    public static final int gridIndex13 = 13;
    public static final int menuIndex3 = 3;
    public static final int focusEffectIndex9 = 9;
    public static final int legendIndex1 = 1;
    public static final int animationIndex5 = 5;
    public static final int animationIndex59 = 59;
    public static final int gridIndex14 = 14;
    public static final int menuIndex4 = 4;
    public static final int legendIndex2 = 2;
    public static final int animationIndex6 = 6;
    public static final int animationIndex60 = 60;
    public static final int gridIndex15 = 15;
    public static final int menuIndex5 = 5;
    public static final int legendIndex3 = 3;
    public static final int animationIndex7 = 7;
    public static final int animationIndex61 = 61;
    public static final int gridIndex16 = 16;
    public static final int menuIndex6 = 6;
    /**
     * `textureIndex0` and `textureIndex1` index `styleableTexture`. That array holds the same two
     * ids, in the same order, as `styleableAlignedTexture`, so the texture and alignedTexture
     * constants return equal ids from either array.
     */
    public static final int textureIndex0 = 0;
    public static final int legendIndex4 = 4;
    public static final int animationIndex8 = 8;
    public static final int animationIndex62 = 62;
    public static final int textureIndex1 = 1;
    public static final int legendIndex5 = 5;
    public static final int animationIndex9 = 9;
    public static final int animationIndex63 = 63;
    public static final int legendIndex6 = 6;
    public static final int animationIndex10 = 10;
    public static final int animationIndex64 = 64;
    /**
     * `panelIndex0` to `panelIndex7` cover the eight entries of `styleablePanel`: three low ids at
     * positions 0 to 2, then five higher ones starting with 2130968982 at position 3.
     */
    public static final int panelIndex0 = 0;
    /**
     * `dividerIndex0` and `dividerIndex1` span the two ids of `styleableDivider`, 2130968836 and
     * 2130968839.
     */
    public static final int dividerIndex0 = 0;
    public static final int alignedTextureIndex0 = 0;
    public static final int legendIndex7 = 7;
    public static final int animationIndex11 = 11;
    public static final int panelIndex1 = 1;
    /**
     * `sliderIndex0` to `sliderIndex37`, together with 39 to 41, index the 42-entry
     * `styleableSlider`. Worked example: positions 0 to 6 hold the seven low ids, so
     * `sliderIndex7` reads 2130968799. `sliderIndex41`, the highest value, reads the last entry,
     * 2130969617.
     */
    public static final int sliderIndex0 = 0;
    public static final int dividerIndex1 = 1;
    public static final int alignedTextureIndex1 = 1;
    public static final int legendIndex8 = 8;
    public static final int animationIndex12 = 12;
    /**
     * `bloomVisibilityIndex0` to `bloomVisibilityIndex2` cover `styleableBloomVisibility`. Its
     * first id, 16842804, is also position 0 of `styleableView`, `styleableWidget`,
     * `styleableSlider`, `styleableVerbose` and `styleableElevatedAnchor`.
     */
    public static final int bloomVisibilityIndex0 = 0;
    public static final int panelIndex2 = 2;
    public static final int sliderIndex1 = 1;
    /**
     * This is the only valid index into the one-entry `styleableSelectionDrawable`. Its id,
     * 16843296, is also at position 2 of `styleableBuild`.
     */
    public static final int selectionDrawableIndex0 = 0;
    public static final int legendIndex9 = 9;
    public static final int animationIndex13 = 13;
    public static final int bloomVisibilityIndex1 = 1;
    public static final int panelIndex3 = 3;
    public static final int sliderIndex2 = 2;
    /**
     * `progressIndex0` to `progressIndex2` span all three ids of `styleableProgress`.
     */
    public static final int progressIndex0 = 0;
    /**
     * `vectorIndex0` and `vectorIndex1` read `styleableVector`. Its two ids, 2130969467 and
     * 2130969470, also appear near the end of several longer arrays, for example at positions 16
     * and 17 of `styleableGrid`.
     */
    public static final int vectorIndex0 = 0;
    public static final int animationIndex14 = 14;
    public static final int bloomVisibilityIndex2 = 2;
    public static final int panelIndex4 = 4;
    public static final int sliderIndex3 = 3;
    public static final int progressIndex1 = 1;
    /**
     * This starts the `anchorLayoutIndex` run that picks up again at 11 near the top. Worked
     * example: `anchorLayoutIndex6` lands on 2130968656, after the six lower ids at positions 0 to
     * 5.
     */
    public static final int anchorLayoutIndex0 = 0;
    public static final int vectorIndex1 = 1;
    public static final int animationIndex15 = 15;
    public static final int panelIndex5 = 5;
    public static final int sliderIndex4 = 4;
    public static final int progressIndex2 = 2;
    public static final int anchorLayoutIndex1 = 1;
    public static final int animationIndex16 = 16;
    public static final int panelIndex6 = 6;
    public static final int sliderIndex5 = 5;
    public static final int anchorLayoutIndex2 = 2;
    /**
     * `closeAnchorIndex0` to `closeAnchorIndex2` cover `styleableCloseAnchor`. It differs from
     * `styleableElevatedAnchor` only at position 0, so indices 1 and 2 read the same ids, 16844159
     * and 2130969231, from both arrays.
     */
    public static final int closeAnchorIndex0 = 0;
    public static final int animationIndex17 = 17;
    public static final int panelIndex7 = 7;
    public static final int sliderIndex6 = 6;
    public static final int anchorLayoutIndex3 = 3;
    public static final int closeAnchorIndex1 = 1;
    /**
     * `summaryIndex0` to `summaryIndex7` cover the eight ids of `styleableSummary`.
     * `summaryIndex6` reads 2130968982, the same id that `itemIndex1` reads from `styleableItem`.
     */
    public static final int summaryIndex0 = 0;
    public static final int animationIndex18 = 18;
    public static final int sliderIndex7 = 7;
    public static final int anchorLayoutIndex4 = 4;
    public static final int closeAnchorIndex2 = 2;
    public static final int summaryIndex1 = 1;
    public static final int animationIndex19 = 19;
    public static final int sliderIndex8 = 8;
    public static final int anchorLayoutIndex5 = 5;
    public static final int summaryIndex2 = 2;
    public static final int animationIndex20 = 20;
    /**
     * `textIndex0` and `textIndex1` index the two-entry `styleableText`. The 16-entry
     * `styleableTextAppearance` has its own constants, and reading it with these values would
     * return unrelated ids.
     */
    public static final int textIndex0 = 0;
    public static final int sliderIndex9 = 9;
    public static final int anchorLayoutIndex6 = 6;
    /**
     * `elevatedAnchorIndex0` to `elevatedAnchorIndex2` cover all three entries of
     * `styleableElevatedAnchor`.
     */
    public static final int elevatedAnchorIndex0 = 0;
    public static final int summaryIndex3 = 3;
    public static final int animationIndex21 = 21;
    public static final int textIndex1 = 1;
    public static final int sliderIndex10 = 10;
    public static final int anchorLayoutIndex7 = 7;
    public static final int elevatedAnchorIndex1 = 1;
    public static final int summaryIndex4 = 4;
    public static final int animationIndex22 = 22;
    public static final int sliderIndex11 = 11;
    public static final int anchorLayoutIndex8 = 8;
    public static final int elevatedAnchorIndex2 = 2;
    public static final int summaryIndex5 = 5;
    public static final int animationIndex23 = 23;
    public static final int sliderIndex12 = 12;
    public static final int anchorLayoutIndex9 = 9;
    public static final int summaryIndex6 = 6;
    public static final int animationIndex24 = 24;
    public static final int sliderIndex13 = 13;
    public static final int anchorLayoutIndex10 = 10;
    public static final int summaryIndex7 = 7;
    public static final int animationIndex25 = 25;
    /**
     * These array fields are `final` references, but their elements can still be assigned, and a
     * write through any of them is seen by every other reader. Unlike the index constants, arrays
     * are not inlined into callers. The ids in this array ascend. Inserting or reordering ids in
     * an indexed array shifts positions, and the matching index constants then read the wrong ids
     * unless they are renumbered too.
     */
    public static final int[] styleableAppearance = new int[]{2130968647, 2130968654, 2130968655, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968939, 2130968957, 2130968958, 2130968982, 2130969071, 2130969078, 2130969086, 2130969087, 2130969090, 2130969110, 2130969128, 2130969249, 2130969336, 2130969387, 2130969394, 2130969395, 2130969533, 2130969537, 2130969643, 2130969655};
    /**
     * This one-id array holds 16842931, which is also position 0 of `styleableStagger` and
     * `styleableSelection`.
     */
    public static final int[] styleableBorder = new int[]{16842931};
    public static final int[] styleableColorGroup = new int[]{16843071};
    /**
     * This array has zero length and so no valid index: any element read throws
     * `ArrayIndexOutOfBoundsException`. Its length reads as 0, and a loop over it runs zero times.
     */
    public static final int[] styleableEmpty = new int[0];
    /**
     * `styleableFrame` shares its first two ids with `styleableAppearance`, but its other shared
     * ids sit elsewhere. 2130969071 is at position 3 here and at position 13 in
     * `styleableAppearance`, so positions cannot be carried between the two arrays.
     */
    public static final int[] styleableFrame = new int[]{2130968647, 2130968654, 2130968847, 2130969071, 2130969537, 2130969655};
    public static final int[] styleableGroup = new int[]{2130969003, 2130969116};
    public static final int[] styleableInput = new int[]{16842994, 2130968707, 2130968708, 2130969238, 2130969239, 2130969332, 2130969480, 2130969493};
    /**
     * `styleableLayout` holds the same six ids, in the same order, as `styleableLinearLayout`, so
     * a given position gives the same id from either. Each is built by its own `new int[]`, so a
     * write to one does not change the other.
     */
    public static final int[] styleableLayout = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableLabel = new int[]{16842960, 16843161};
    public static final int[] styleableMargin = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] styleablePanel = new int[]{16842964, 16843919, 16844096, 2130968982, 2130969004, 2130969228, 2130969229, 2130969527};
    public static final int[] styleableTabs = new int[]{2130969520, 2130969521, 2130969523, 2130969524};
    public static final int[] styleableText = new int[]{2130969225, 2130969226};
    public static final int[] styleableTitle = new int[]{16843033, 2130969511, 2130969641, 2130969642};
    public static final int[] styleableToolbar = new int[]{16843074, 2130969636, 2130969637, 2130969638};
    public static final int[] styleableView = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] styleableWidget = new int[]{16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968966, 2130968967, 2130968968, 2130968969, 2130968971, 2130968972, 2130968973, 2130968974, 2130968985, 2130969028, 2130969050, 2130969059, 2130969152, 2130969231, 2130969578, 2130969612};
    /**
     * This is the longest array with no index constants here. Code that reads single entries from
     * it must count offsets itself and recount whenever the list changes.
     */
    public static final int[] styleableWindow = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968620, 2130968621, 2130968622, 2130968623, 2130968639, 2130968682, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968710, 2130968711, 2130968796, 2130968805, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968868, 2130968869, 2130968876, 2130968910, 2130968954, 2130968955, 2130968956, 2130968959, 2130968961, 2130968976, 2130968977, 2130968979, 2130968980, 2130968981, 2130969086, 2130969103, 2130969234, 2130969235, 2130969236, 2130969237, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969361, 2130969362, 2130969363, 2130969386, 2130969388, 2130969402, 2130969404, 2130969405, 2130969406, 2130969460, 2130969461, 2130969462, 2130969463, 2130969503, 2130969504, 2130969545, 2130969589, 2130969591, 2130969592, 2130969593, 2130969595, 2130969596, 2130969597, 2130969598, 2130969606, 2130969607, 2130969658, 2130969659, 2130969660, 2130969661, 2130969704, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727};
    public static final int[] styleableCard = new int[]{2130968648, 2130968658, 2130968660, 2130969088, 2130969282, 2130969342, 2130969703};
    public static final int[] styleableDialog = new int[]{16843065, 2130969076, 2130969111, 2130969293, 2130969473, 2130969475, 2130969669, 2130969672, 2130969674};
    public static final int[] styleableItem = new int[]{2130968656, 2130968982, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969079, 2130969354, 2130969356, 2130969357};
    public static final int[] styleableSearch = new int[]{2130969123};
    public static final int[] styleableGrid = new int[]{16843039, 16843840, 2130968656, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968675, 2130968676, 2130968677, 2130969065, 2130969354, 2130969356, 2130969357, 2130969360, 2130969467, 2130969470};
    public static final int[] styleableChip = new int[]{2130968624};
    public static final int[] styleableSwitch = new int[]{16843071, 16843072, 2130968774, 2130968775, 2130968776, 2130968778, 2130968779, 2130968780, 2130968901, 2130968902, 2130968904, 2130968905, 2130968907};
    /**
     * These are the 42 entries that the `sliderIndex` constants address: seven ids below 17000000
     * at positions 0 to 6, then 35 higher ones.
     */
    public static final int[] styleableSlider = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968799, 2130968800, 2130968803, 2130968804, 2130968806, 2130968807, 2130968808, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968821, 2130968822, 2130968823, 2130968825, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968995, 2130969077, 2130969091, 2130969095, 2130969419, 2130969467, 2130969470, 2130969477, 2130969608, 2130969617};
    public static final int[] styleableMenu = new int[]{2130968798, 2130968817, 2130968818, 2130968819, 2130969464, 2130969494, 2130969495};
    public static final int[] styleableBadge = new int[]{2130969112, 2130969114, 2130969115};
    public static final int[] styleableDivider = new int[]{2130968836, 2130968839};
    public static final int[] styleableProgress = new int[]{2130968837, 2130969274, 2130969465};
    public static final int[] styleableRadio = new int[]{2130968851, 2130968852, 2130968908, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969015, 2130969061, 2130969285, 2130969450, 2130969452, 2130969528, 2130969643, 2130969645, 2130969646, 2130969657};
    public static final int[] styleableRating = new int[]{2130969160, 2130969161};
    public static final int[] styleableScroll = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969148};
    public static final int[] styleableSheet = new int[]{16843015, 2130968705, 2130968712, 2130968713};
    /**
     * `styleableTheme`, `styleableSurface`, `styleableTransition` and `styleableTrace` share a
     * long run of ids from 2130969162 upward, but each adds or leaves out different members.
     * `styleableTransition`, for one, does not contain 2130969180 or 2130969203, so the same id
     * sits at different positions in each array.
     */
    public static final int[] styleableTheme = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968629, 2130968664, 2130968665, 2130968666, 2130968792, 2130968888, 2130968889, 2130968965, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969067, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969223, 2130969227, 2130969326, 2130969327, 2130969369, 2130969376, 2130969384, 2130969396, 2130969397, 2130969398, 2130969677, 2130969679, 2130969681, 2130969709};
    public static final int[] styleableSurface = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968664, 2130968665, 2130968666, 2130968792, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968885, 2130968888, 2130968889, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969067, 2130969154, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969223, 2130969224, 2130969227};
    public static final int[] styleableTooltip = new int[]{2130968891, 2130969380};
    public static final int[] styleableTransition = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968629, 2130968664, 2130968665, 2130968666, 2130968792, 2130968884, 2130968888, 2130968889, 2130968953, 2130968965, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969067, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969204, 2130969205, 2130969206, 2130969207, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969223, 2130969227, 2130969326, 2130969327, 2130969369, 2130969376, 2130969384, 2130969398, 2130969679, 2130969681};
    public static final int[] styleableVideo = new int[]{2130969147, 2130969526};
    public static final int[] styleableStagger = new int[]{16842931, 2130969157, 2130969158, 2130969159, 2130969208, 2130969221, 2130969222};
    public static final int[] styleableSidebar = new int[]{2130968637, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968940, 2130968941, 2130968942, 2130969291};
    public static final int[] styleableStage = new int[]{2130968635, 2130968636, 2130968661, 2130968854, 2130968970, 2130969064, 2130969502, 2130969624};
    public static final int[] styleablePip = new int[]{2130968850, 2130968982, 2130969013, 2130969077, 2130969477, 2130969491};
    public static final int[] styleableFluidAsset = new int[]{2130968667, 2130968668};
    public static final int[] styleableSnapshot = new int[]{16842766, 2130968656, 2130968657, 2130968681, 2130968982, 2130968995, 2130969021, 2130969022, 2130969077, 2130969089, 2130969284, 2130969393, 2130969419, 2130969467, 2130969470, 2130969477, 2130969698};
    public static final int[] styleableCursorAsset = new int[]{2130968667};
    public static final int[] styleableBloom = new int[]{2130969137, 2130969232};
    public static final int[] styleableBottomBar = new int[]{2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057};
    public static final int[] styleableTextLayout = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969049, 2130969058, 2130969059, 2130969060, 2130969686};
    public static final int[] styleableDirection = new int[]{16843017, 16843264, 2130969062};
    public static final int[] styleableTextField = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] styleableScrollbar = new int[]{16843173, 16844052};
    public static final int[] styleableZoom = new int[]{2130968627, 2130968678, 2130968698, 2130968909, 2130968930, 2130969104, 2130969105, 2130969106, 2130969107, 2130969352, 2130969421, 2130969422, 2130969423, 2130969711};
    /**
     * The four ids here are the last three of `styleableItem` plus 2130969360, which is also
     * position 15 of `styleableGrid`.
     */
    public static final int[] styleableCompareCursor = new int[]{2130969354, 2130969356, 2130969357, 2130969360};
    public static final int[] styleableFadeEdge = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968932, 2130969063, 2130969326, 2130969328, 2130969677, 2130969679, 2130969681};
    public static final int[] styleableVoiceBars = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968932, 2130969063, 2130969326, 2130969328, 2130969679, 2130969681, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717};
    public static final int[] styleableStatusChip = new int[]{2130968932, 2130968965, 2130969063, 2130969145, 2130969328, 2130969369, 2130969371, 2130969372, 2130969373, 2130969374, 2130969496, 2130969679};
    /**
     * `styleableSilhouette` matches `styleableVoiceBars` for its first 16 ids and then differs.
     * Position 16 is 2130969712 here but 2130969713 in `styleableVoiceBars`, so positions from 16
     * on do not carry between them.
     */
    public static final int[] styleableSilhouette = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968932, 2130969063, 2130969326, 2130969328, 2130969679, 2130969681, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716};
    public static final int[] styleableDimmed = new int[]{2130969063, 2130969328, 2130969329, 2130969330, 2130969344, 2130969346, 2130969347, 2130969683, 2130969684, 2130969685, 2130969706, 2130969707, 2130969708};
    public static final int[] styleableTrace = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968664, 2130968665, 2130968666, 2130968792, 2130968888, 2130968889, 2130969067, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969223, 2130969227, 2130969283, 2130969287, 2130969292, 2130969296};
    public static final int[] styleablePlayback = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968958, 2130968960, 2130969288, 2130969476};
    public static final int[] styleableSelection = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] styleableRootView = new int[]{2130969109, 2130969113};
    public static final int[] styleableSharedElement = new int[]{16843436, 16843437};
    public static final int[] styleableAction = new int[]{2130968649, 2130968650, 2130968651, 2130968652};
    public static final int[] styleableSizeLimits = new int[]{2130969251, 2130969252, 2130969253, 2130969254, 2130969255};
    public static final int[] styleableSelectionDrawable = new int[]{16843296};
    /**
     * These are the 21 ids that `anchorLayoutIndex0` through `anchorLayoutIndex20` address;
     * position 20, 2130969530, is the last.
     */
    public static final int[] styleableAnchorLayout = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657, 2130968918, 2130968982, 2130969090, 2130969092, 2130969093, 2130969094, 2130969096, 2130969097, 2130969419, 2130969467, 2130969470, 2130969529, 2130969530};
    public static final int[] styleableSegments = new int[]{2130968797, 2130969464, 2130969495};
    public static final int[] styleableHero = new int[]{16843277, 2130968943, 2130968944, 2130968945, 2130968946, 2130969341, 2130969403, 2130969728, 2130969729, 2130969730};
    public static final int[] styleableFocusEffect = new int[]{16843191, 16843192, 16843193, 16843194, 2130969121, 2130969130, 2130969131, 2130969138, 2130969139, 2130969143};
    public static final int[] styleableGhost = new int[]{16843237, 2130968777, 2130968799, 2130968801, 2130968802, 2130968803, 2130969419, 2130969467, 2130969470, 2130969522, 2130969529, 2130969530};
    public static final int[] styleableTexture = new int[]{2130968712, 2130969699};
    public static final int[] styleableAlignedTexture = new int[]{2130968712, 2130969699};
    public static final int[] styleableVector = new int[]{2130969467, 2130969470};
    public static final int[] styleableCloseAnchor = new int[]{16843958, 16844159, 2130969231};
    public static final int[] styleableElevatedAnchor = new int[]{16842804, 16844159, 2130969231};
    public static final int[] styleableFloat = new int[]{2130968838, 2130969146};
    public static final int[] styleableWarp = new int[]{2130969335, 2130969534, 2130969644};
    public static final int[] styleableState = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * `styleableStateList` begins with 16842754, which also opens `styleableCalendar`. It has 23
     * entries and no index constants, so positions must be counted by hand: 13 low ids first, then
     * 10 higher ones.
     */
    public static final int[] styleableStateList = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968892, 2130969096, 2130969097, 2130969343, 2130969474, 2130969663};
    public static final int[] styleableWindowTransition = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969392, 2130969531};
    public static final int[] styleableRange = new int[]{2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302};
    public static final int[] styleableCharging = new int[]{2130968628, 2130968629, 2130968965, 2130969325, 2130969327, 2130969369, 2130969396, 2130969397, 2130969398, 2130969679};
    public static final int[] styleableGhostBurst = new int[]{2130969345, 2130969348};
    public static final int[] styleableDock = new int[]{2130968633, 2130968931, 2130969154, 2130969303, 2130969326, 2130969478};
    public static final int[] styleableSafeZone = new int[]{2130968947, 2130969155};
    public static final int[] styleableInvert = new int[]{2130969575, 2130969576, 2130969577};
    public static final int[] styleableMomentum = new int[]{2130968656, 2130968982, 2130969120, 2130969125, 2130969126, 2130969129, 2130969141, 2130969142, 2130969143, 2130969151, 2130969289};
    public static final int[] styleableProgressArc = new int[]{2130969070, 2130969290};
    /**
     * `styleableSnap` has 23 ids and no index constants. It shares 2130969120, 2130969125,
     * 2130969126, 2130969143 and 2130969289 with `styleableMomentum`, but at different places:
     * 2130969120 is at position 2 in `styleableMomentum` and at position 5 here.
     */
    public static final int[] styleableSnap = new int[]{16842964, 16842973, 16843039, 2130968982, 2130969070, 2130969120, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969140, 2130969143, 2130969289, 2130969467, 2130969470};
    public static final int[] styleablePulseBadge = new int[]{2130968835, 2130969574};
    public static final int[] styleableMediaInfo = new int[]{2130968638, 2130968962, 2130968963, 2130968964, 2130969230, 2130969279, 2130969286, 2130969331, 2130969339, 2130969350, 2130969420, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969664, 2130969665, 2130969666};
    public static final int[] styleableRelevance = new int[]{16843126, 16843465, 2130969351};
    public static final int[] styleableInputAccent = new int[]{2130969519};
    public static final int[] styleableEditMode = new int[]{16842972, 16843551, 2130969196, 2130969326, 2130969709};
    public static final int[] styleableTrack = new int[]{2130969274};
    public static final int[] styleableMission = new int[]{2130969294, 2130969702};
    public static final int[] styleableBadgeOffset = new int[]{2130969353, 2130969359};
    public static final int[] styleableRelativeLayout = new int[]{16842948, 16842987, 16842993, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969156, 2130969418, 2130969501, 2130969512};
    public static final int[] styleableYear = new int[]{2130969117};
    public static final int[] styleableSuggestion = new int[]{2130968674};
    public static final int[] styleableBuild = new int[]{16842970, 16843039, 16843296, 16843364, 2130968840, 2130968883, 2130968948, 2130969066, 2130969098, 2130969153, 2130969399, 2130969400, 2130969458, 2130969459, 2130969532, 2130969541, 2130969710};
    public static final int[] styleableLegend = new int[]{2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923};
    public static final int[] styleableMusic = new int[]{2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130969467, 2130969470, 2130969529, 2130969530};
    public static final int[] styleableDrift = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969068, 2130969069, 2130969149, 2130969150, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969633, 2130969634, 2130969635, 2130969639, 2130969669, 2130969670, 2130969671, 2130969673};
    public static final int[] styleableMaterial = new int[]{2130969498, 2130969499, 2130969500};
    public static final int[] styleableSummary = new int[]{16843039, 2130968612, 2130968630, 2130968653, 2130968656, 2130968657, 2130968982, 2130969280};
    public static final int[] styleableOverscan = new int[]{16842930, 16843126, 16843131, 16843362, 2130969387};
    public static final int[] styleableEnabled = new int[]{16842960, 2130968890};
    public static final int[] styleableLinearLayout = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableTextOnly = new int[]{16843161};
    public static final int[] styleableReorder = new int[]{2130968949};
    public static final int[] styleableStatus = new int[]{16843044, 16843045, 16843074, 2130969479, 2130969505, 2130969543, 2130969544, 2130969546, 2130969630, 2130969631, 2130969632, 2130969668, 2130969675, 2130969676};
    public static final int[] styleableVectorKey = new int[]{2130969699};
    public static final int[] styleableCalendar = new int[]{16842754, 16842994, 16843087};
    /**
     * The ids here run in one sequence from 2130969547 to 2130969573 except that 2130969570 is
     * skipped, giving 26 entries rather than 27. An offset computed as the id minus 2130969547
     * matches the position only up to 2130969569. For example, 2130969571 gives 24 but sits at
     * position 23.
     */
    public static final int[] styleableVas = new int[]{2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969571, 2130969572, 2130969573};
    /**
     * These are the sixteen ids that the `textAppearanceIndex` constants address: twelve low ids,
     * then four high ones. `textAppearanceIndex14` reads 2130969578, the second-to-last entry.
     */
    public static final int[] styleableTextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969050, 2130969059, 2130969578, 2130969612};
    public static final int[] styleableToggle = new int[]{2130969610};
    /**
     * These are the 65 ids that the `animationIndex` constants address. Worked example:
     * `animationIndex5` passes the five low ids at positions 0 to 4 and reads 2130968687.
     * `animationIndex64` reads the final id, 2130969540.
     */
    public static final int[] styleableAnimation = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969005, 2130969072, 2130969073, 2130969074, 2130969075, 2130969082, 2130969083, 2130969084, 2130969085, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969377, 2130969378, 2130969379, 2130969389, 2130969390, 2130969391, 2130969467, 2130969470, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969538, 2130969539, 2130969540};
    public static final int[] styleableBloomVisibility = new int[]{16842804, 2130968993, 2130968994};
    public static final int[] styleableCompass = new int[]{16842927, 16843072, 2130968706, 2130968848, 2130968849, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130969249, 2130969250, 2130969281, 2130969289, 2130969333, 2130969334, 2130969387, 2130969533, 2130969535, 2130969536, 2130969643, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654};
    public static final int[] styleableVerbose = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656};
    public static final int[] styleableTapRipple = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969677};
    public static final int[] styleablePreference = new int[]{16842960, 2130968645, 2130968886, 2130968887, 2130968978, 2130969155, 2130969323, 2130969369, 2130969513, 2130969678, 2130969680};
    public static final int[] styleableVisibility = new int[]{2130968890, 2130969412, 2130969413, 2130969414, 2130969415};
    public static final int[] styleableWeightedLayout = new int[]{16842752, 16842970, 2130969355, 2130969358, 2130969622};
    public static final int[] styleableGhostPadding = new int[]{16842964, 2130968656, 2130968657};
    /**
     * The one id here, 16842948, also opens `styleableTheme`, `styleableSurface`,
     * `styleableTransition`, `styleableTrace` and `styleableRelativeLayout`.
     */
    public static final int[] styleableGridString = new int[]{16842948};
    /**
     * `styleableLayoutSize` holds three low ids. 16842960 also opens `styleableEnabled`,
     * `styleablePreference` and `styleableLabel`, and 16842994 is position 1 of
     * `styleableCalendar` and position 0 of `styleableInput`.
     */
    public static final int[] styleableLayoutSize = new int[]{16842960, 16842994, 16842995};
}
