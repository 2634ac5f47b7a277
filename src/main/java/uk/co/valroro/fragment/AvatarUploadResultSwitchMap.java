/*
 * Holds a lookup table from each AvatarUploadService.Result ordinal to a fixed case number
 * (PROGRESS 1, SUCCESS 2, FAILURE 3), filled once when the class loads; any slot left unset reads
 * as 0.
 */
package uk.co.valroro.fragment;

import uk.co.valroro.api.service.AvatarUploadService;

@kotlin.Metadata
public final class AvatarUploadResultSwitchMap {
    public static final int[] $SwitchMap$uk$co$valroro$api$service$AvatarUploadService$Result = new int[AvatarUploadService.Result.values().length];

    static {
        $SwitchMap$uk$co$valroro$api$service$AvatarUploadService$Result[AvatarUploadService.Result.PROGRESS.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$api$service$AvatarUploadService$Result[AvatarUploadService.Result.SUCCESS.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$api$service$AvatarUploadService$Result[AvatarUploadService.Result.FAILURE.ordinal()] = 3;
    }
}
