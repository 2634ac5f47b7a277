package uk.co.valroro.fragment;

@kotlin.Metadata(d1 = "\0\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001\u00a8\u0006\u0003", d2 = {"Luk/co/valroro/fragment/StickerClicks;", "Luk/co/valroro/fragment/Clicks;", "Luk/co/valroro/model/StickerInPack;", "app_discipleRelease"})
public interface StickerClicks extends Clicks<uk.co.valroro.model.StickerInPack> {
}
