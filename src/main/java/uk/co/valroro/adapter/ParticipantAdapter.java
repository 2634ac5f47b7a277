/*
 * Lists participants with avatar, name and actions that depend on the relationship.
 * bindParticipant shows at most one of the select, request-sent and send-message controls, based
 * on the relationship, and hides select whenever friendship can't be requested. Send-message
 * issues a create-conversation request through the given service. Tapping select reports the row
 * to itemClickListener; tapping avatar or name opens either the user's own profile section or the
 * participant's profile, via the fragment.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.navmenu.UiSectionProfile;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.model.Participant;
import uk.co.valroro.model.Relationship;
import uk.co.valroro.ui.base.NavIconMode;

public class ParticipantAdapter extends ModelListAdapter {

    /**
     * Supplied by the constructor and used only by send-message taps.
     */
    private CreateConversationService conversationService;

    protected NavigationHelper navigationHelper;

    /**
     * Held so that avatar and name taps can launch profile screens from it.
     */
    private final android.support.v4.app.FragmentActivity fragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindParticipant((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createParticipantViewHolder(parent, viewType);
    }

    public ParticipantAdapter(
            android.support.v4.app.FragmentActivity fragment,
            ModelList<Participant> participants,
            CreateConversationService conversationService) {
        super(participants);
        this.fragment = fragment;
        this.conversationService = conversationService;
        DiscipleApplication.getAppComponent().inject(this);
    }

    public ViewHolder createParticipantViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) inflateItemView(parent, R.layout.item_fm_add_friend);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder when it is created and reads getAdapterPosition
        // at tap time, so a reused holder reports the row it currently shows.
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar) ImageView avatar;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.select) TextView select;
        @BindView(R.id.request_sent) TextView requestSent;
        @BindView(R.id.send_message) TextView sendMsg;

        public ViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            ButterKnife.bind(this, viewGroup);
        }

        @OnClick(R.id.avatar) void onAvatarClick(View view) { openProfile(view); }
        @OnClick(R.id.name) void onNameClick(View view) { openProfile(view); }

        private void openProfile(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Uses the position at tap time. SELF opens the own-profile section; any other
            // relationship opens that participant's profile by id with the menu nav icon.
            Participant model = (Participant) getItem(getAdapterPosition());
            if (model.getRelationship() == Relationship.SELF) {
                new UiSectionProfile().launch(fragment);
            } else {
                new AppNavigator(fragment)
                        .startFmProfile(model.getId(),
                                NavIconMode.MENU);
            }
        }
    }

    public void bindParticipant(ViewHolder holder, int position) {
        final Participant model = (Participant) getItem(position);

        model.display(holder.avatar);
        holder.name.setText(model.getDisplayName());
        // Each listed case sets all three controls, so a reused row keeps nothing from its
        // previous participant. FRIEND shows only send-message, OUTGOING_FRIEND_REQUEST only
        // request-sent, and NO_RELATION and INCOMING_FRIEND_REQUEST only select. A relationship
        // not listed leaves the visibilities as they were.
        switch (model.getRelationship()) {
            case SELF:
                holder.requestSent.setVisibility(View.GONE);
                holder.select.setVisibility(View.GONE);
                holder.sendMsg.setVisibility(View.GONE);
                break;
            case FRIEND:
                holder.requestSent.setVisibility(View.GONE);
                holder.select.setVisibility(View.GONE);
                holder.sendMsg.setVisibility(View.VISIBLE);
                break;
            case OUTGOING_FRIEND_REQUEST:
                holder.requestSent.setVisibility(View.VISIBLE);
                holder.select.setVisibility(View.GONE);
                holder.sendMsg.setVisibility(View.GONE);
                break;
            case NO_RELATION:
                holder.requestSent.setVisibility(View.GONE);
                holder.select.setVisibility(View.VISIBLE);
                holder.sendMsg.setVisibility(View.GONE);
                break;
            case INCOMING_FRIEND_REQUEST:
                holder.requestSent.setVisibility(View.GONE);
                holder.select.setVisibility(View.VISIBLE);
                holder.sendMsg.setVisibility(View.GONE);
                break;
        }

        // Runs after the switch, so it overrides any case that showed select; for example,
        // NO_RELATION with canRequestFriendship false shows no control at all.
        if(!model.canRequestFriendship()) {
            holder.select.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind, so a tap always uses the participant
        // bound last.
        holder.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conversationService.update(new CreateConversationRequest(model));
            }
        });
    }
}
