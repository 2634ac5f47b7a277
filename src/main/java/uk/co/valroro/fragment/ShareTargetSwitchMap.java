/*
 * Both tables are built once, in the static initializer, the first time the class is loaded, and
 * are indexed by LegalType ordinal.
 */
package uk.co.valroro.fragment;

/**
 * Case-number tables for switches over LegalFragment.LegalType.
 */
@kotlin.Metadata
public final class ShareTargetSwitchMap {
    public static final int[] $SwitchMap$uk$co$valroro$fragment$LegalFragment$DocumentType = new int[LegalFragment.LegalType.values().length];
    /**
     * This second table has no initializer on its declaration and is created inside the static
     * block, after the first table is filled.
     */
    public static final int[] $SwitchMap$uk$co$valroro$fragment$LegalFragment$DocumentType$;

    static {
        $SwitchMap$uk$co$valroro$fragment$LegalFragment$DocumentType[LegalFragment.LegalType.tc.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$fragment$LegalFragment$DocumentType[LegalFragment.LegalType.pp.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$fragment$LegalFragment$DocumentType[LegalFragment.LegalType.both.ordinal()] = 3;
        // Only tc (1) and pp (2) are set in this table, so both reads 0, the int array default,
        // while the first table gives both 3.
        $SwitchMap$uk$co$valroro$fragment$LegalFragment$DocumentType$ = new int[LegalFragment.LegalType.values().length];
        $SwitchMap$uk$co$valroro$fragment$LegalFragment$DocumentType$[LegalFragment.LegalType.tc.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$fragment$LegalFragment$DocumentType$[LegalFragment.LegalType.pp.ordinal()] = 2;
    }
}
