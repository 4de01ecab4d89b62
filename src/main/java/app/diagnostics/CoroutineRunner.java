/*
 * Turns an integer string id into a dotted localization key string through one stateless lookup. A
 * single shared instance sits in a static field, and its only method runs the id through one long
 * chain of equality tests. It returns the literal key of the first test that matches, or null once
 * every test has failed. The lookup reads and writes no field, so calls need no set order and give
 * the same answer from any thread. Several different ids lead to the same key, so a key cannot be
 * traced back to one id.
 */
package app.diagnostics;

/**
 * Holds no instance fields, so every instance answers any id the same way. The lookup's result
 * depends only on its argument.
 */
public final class CoroutineRunner {
    /**
     * Shared instance for callers. It carries no state, so sharing it across threads needs no
     * locking.
     */
    public static final CoroutineRunner INSTANCE = new CoroutineRunner();

    // Maps a string resource id to its localization key, or null when the id is unknown.
    public final String getKey(int stringId) {
        // Each test below compares the id with a fixed int using ==, and a match returns at once,
        // so no later test runs. For example, getKey(2131887536) matches this first test and
        // returns "qbot.profile_load_failed". An id that matches nothing pays for every comparison
        // down to the final return. The cost grows with how far down the chain an id sits.
        if (stringId == 2131887536) {
            return "qbot.profile_load_failed";
        }
        // The profile keys continue through the next branches. Each branch returns a string
        // literal, never a computed value, so the key text is fixed at compile time. A matched id
        // can never yield null.
        if (stringId == 2131887535) {
            return "qbot.profile_invalid_name";
        }
        if (stringId == 2131887532) {
            return "qbot.profile_conflict";
        }
        if (stringId == 2131887534) {
            return "qbot.profile_invalid";
        }
        if (stringId == 2131887541) {
            return "qbot.profile_unknown";
        }
        if (stringId == 2131887540) {
            return "qbot.profile_save";
        }
        if (stringId == 2131887533) {
            return "qbot.profile_edit_title";
        }
        if (stringId == 2131887537) {
            return "qbot.profile_name";
        }
        if (stringId == 2131887531) {
            return "qbot.profile_avatar";
        }
        if (stringId == 2131887538) {
            return "qbot.profile_no_avatars";
        }
        if (stringId == 2131887539) {
            return "qbot.profile_paused";
        }
        // The intro-screen keys start here. For example, getKey(2131887486) fails every earlier
        // test and returns "qbot.intro_description".
        if (stringId == 2131887489) {
            return "qbot.intro_title";
        }
        if (stringId == 2131887486) {
            return "qbot.intro_description";
        }
        if (stringId == 2131887488) {
            return "qbot.intro_later";
        }
        if (stringId == 2131887487) {
            return "qbot.intro_experience";
        }
        // An id is mapped only by an exact match. Nearby integers get no fallback, so an id that
        // differs by one from a listed id still ends in null unless it has its own branch.
        if (stringId == 2131887394) {
            return "qbot.avatar_option";
        }
        if (stringId == 2131887388) {
            return "qbot.artifacts";
        }
        if (stringId == 2131887389) {
            return "qbot.artifacts_empty";
        }
        if (stringId == 2131887483) {
            return "qbot.image_gallery_page";
        }
        if (stringId == 2131887482) {
            return "qbot.image_gallery_more";
        }
        // From here the branches return settings and lifecycle keys under the same opening prefix.
        // The returned key keeps its full dotted path, such as "qbot.lifecycle.online", so callers
        // receive the whole key and not a fragment.
        if (stringId == 2131887620) {
            return "qbot.settings_wake_to_authorize";
        }
        if (stringId == 2131887617) {
            return "qbot.settings_title";
        }
        if (stringId == 2131887621) {
            return "qbot.lifecycle.online";
        }
        // "qbot.lifecycle.paused" is returned for this id and also for two other ids further down.
        // The mapping from id to key is many-to-one, so code that turns a key back into an id
        // cannot rely on getting a single answer.
        if (stringId == 2131887612) {
            return "qbot.lifecycle.paused";
        }
        if (stringId == 2131887611) {
            return "qbot.lifecycle.pausing";
        }
        if (stringId == 2131887614) {
            return "qbot.lifecycle.resuming";
        }
        // Pause-confirmation and delete-confirmation keys come next. Each dialog's title, message
        // and buttons have separate ids, so callers fetch each piece with its own call.
        if (stringId == 2131887610) {
            return "qbot.settings_pause_action";
        }
        if (stringId == 2131887599) {
            return "qbot.settings_pause_confirmation_title";
        }
        if (stringId == 2131887598) {
            return "qbot.settings_pause_confirmation_message";
        }
        // The branch key text is chosen only by the id tested, not by its neighbours. This id sits
        // among the pause-confirmation branches but returns a key with "disable" in its name.
        if (stringId == 2131887596) {
            return "qbot.settings_disable_confirmation_cancel";
        }
        if (stringId == 2131887597) {
            return "qbot.settings_pause_confirmation_confirm";
        }
        if (stringId == 2131887586) {
            return "qbot.settings_delete";
        }
        if (stringId == 2131887591) {
            return "qbot.settings_delete_title";
        }
        if (stringId == 2131887590) {
            return "qbot.settings_delete_message";
        }
        // The keys returned for deleting the last item and for a failed delete are separate
        // strings, so a caller picks the case by passing the matching id.
        if (stringId == 2131887589) {
            return "qbot.settings_delete_last_bot_message";
        }
        if (stringId == 2131887587) {
            return "qbot.settings_delete_confirmation_confirm";
        }
        if (stringId == 2131887588) {
            return "qbot.settings_delete_failed";
        }
        if (stringId == 2131887613) {
            return "qbot.settings_resume_action";
        }
        // Device-access keys follow. The allowed and denied labels come from two different ids,
        // and each returns its own literal.
        if (stringId == 2131887595) {
            return "qbot.settings_devices";
        }
        if (stringId == 2131887619) {
            return "qbot.settings_unnamed";
        }
        if (stringId == 2131887584) {
            return "qbot.settings_allowed";
        }
        if (stringId == 2131887592) {
            return "qbot.settings_denied";
        }
        if (stringId == 2131887585) {
            return "qbot.settings_device_access_required";
        }
        if (stringId == 2131887609) {
            return "qbot.settings_device_disconnected";
        }
        if (stringId == 2131887607) {
            return "qbot.settings_device_access_hint";
        }
        // Help-screen keys. Because a match returns at once, a caller that asks for the help body
        // with getKey(2131887602) still pays for every test above it before the literal comes
        // back.
        if (stringId == 2131887601) {
            return "qbot.settings_help";
        }
        if (stringId == 2131887606) {
            return "qbot.settings_help_title";
        }
        if (stringId == 2131887594) {
            return "qbot.settings_device_guide_title";
        }
        if (stringId == 2131887593) {
            return "qbot.settings_device_guide_body";
        }
        if (stringId == 2131887603) {
            return "qbot.settings_help_download";
        }
        if (stringId == 2131887605) {
            return "qbot.settings_help_sign_in";
        }
        if (stringId == 2131887604) {
            return "qbot.settings_help_enable";
        }
        if (stringId == 2131887602) {
            return "qbot.settings_help_body";
        }
        // Load-failure, unknown-state and empty-state keys for settings. Each is a separate
        // literal, so callers that show different states must ask for each id separately.
        if (stringId == 2131887608) {
            return "qbot.settings_load_failed";
        }
        if (stringId == 2131887618) {
            return "qbot.settings_unknown";
        }
        if (stringId == 2131887615) {
            return "qbot.settings_saved_refresh";
        }
        if (stringId == 2131887600) {
            return "qbot.settings_empty";
        }
        if (stringId == 2131887616) {
            return "qbot.settings_status_unknown";
        }
        // Keys for a paused send and for artifact availability states come next. For example,
        // getKey(2131887385) returns "qbot.artifact_not_ready".
        if (stringId == 2131887579) {
            return "qbot.send_paused";
        }
        if (stringId == 2131887387) {
            return "qbot.artifact_unavailable";
        }
        if (stringId == 2131887385) {
            return "qbot.artifact_not_ready";
        }
        if (stringId == 2131887386) {
            return "qbot.artifact_temporary";
        }
        if (stringId == 2131887384) {
            return "qbot.artifact_load_failed";
        }
        // Connector keys start here and run, with brief breaks, through the connector status keys
        // below. Each connector string is looked up with its own id.
        if (stringId == 2131887447) {
            return "qbot.connector_title";
        }
        if (stringId == 2131887421) {
            return "qbot.connector_grant_title";
        }
        if (stringId == 2131887419) {
            return "qbot.connector_grant_confirm";
        }
        if (stringId == 2131887423) {
            return "qbot.connector_key_checking";
        }
        if (stringId == 2131887451) {
            return "qbot.connector_validate_key";
        }
        if (stringId == 2131887424) {
            return "qbot.connector_key_help";
        }
        // Card and question navigation keys break into the connector run. A key's prefix does not
        // follow from its position in the chain, so callers should not assume a block shares one
        // prefix.
        if (stringId == 2131887397) {
            return "qbot.card_confirm";
        }
        if (stringId == 2131887542) {
            return "qbot.question_next";
        }
        if (stringId == 2131887545) {
            return "qbot.question_previous";
        }
        if (stringId == 2131887543) {
            return "qbot.question_next_page";
        }
        if (stringId == 2131887544) {
            return "qbot.question_page_progress";
        }
        // Nickname count, decision hint, output update and file permission keys. The method
        // returns only the key and never fills any value into it, so formatting happens elsewhere.
        if (stringId == 2131887520) {
            return "qbot.nickname_count";
        }
        if (stringId == 2131887457) {
            return "qbot.decision_hint";
        }
        if (stringId == 2131887527) {
            return "qbot.output_updated";
        }
        if (stringId == 2131887529) {
            return "qbot.permission_files";
        }
        // The connector run resumes with description, connection, grant and login keys. For
        // example, getKey(2131887431) returns "qbot.connector_login_title".
        if (stringId == 2131887412) {
            return "qbot.connector_card_description";
        }
        if (stringId == 2131887416) {
            return "qbot.connector_connecting";
        }
        if (stringId == 2131887420) {
            return "qbot.connector_grant_more";
        }
        if (stringId == 2131887422) {
            return "qbot.connector_intro";
        }
        if (stringId == 2131887431) {
            return "qbot.connector_login_title";
        }
        if (stringId == 2131887429) {
            return "qbot.connector_login_account";
        }
        if (stringId == 2131887430) {
            return "qbot.connector_login_privacy";
        }
        // Control and manage title and detail keys come in pairs. Each half of a pair has its own
        // id, so a screen that shows both makes two calls.
        if (stringId == 2131887418) {
            return "qbot.connector_control_title";
        }
        if (stringId == 2131887417) {
            return "qbot.connector_control_detail";
        }
        if (stringId == 2131887433) {
            return "qbot.connector_manage_title";
        }
        if (stringId == 2131887432) {
            return "qbot.connector_manage_detail";
        }
        if (stringId == 2131887438) {
            return "qbot.connector_scope";
        }
        if (stringId == 2131887425) {
            return "qbot.connector_key_hint";
        }
        if (stringId == 2131887428) {
            return "qbot.connector_later";
        }
        // Connector action keys such as connect, authorize, save and upgrade. All return plain
        // literals, so the same key object comes back for an id on every call, because Java
        // interns string literals.
        if (stringId == 2131887415) {
            return "qbot.connector_connect";
        }
        if (stringId == 2131887410) {
            return "qbot.connector_authorize";
        }
        if (stringId == 2131887437) {
            return "qbot.connector_save";
        }
        if (stringId == 2131887408) {
            return "qbot.connector_api_key";
        }
        if (stringId == 2131887450) {
            return "qbot.connector_upgrade";
        }
        if (stringId == 2131887413) {
            return "qbot.connector_check_update";
        }
        if (stringId == 2131887409) {
            return "qbot.connector_authorization_notice";
        }
        if (stringId == 2131887452) {
            return "qbot.connector_waiting";
        }
        if (stringId == 2131887448) {
            return "qbot.connector_tools_pending";
        }
        if (stringId == 2131887434) {
            return "qbot.connector_mobile_unavailable";
        }
        if (stringId == 2131887435) {
            return "qbot.connector_processing";
        }
        if (stringId == 2131887436) {
            return "qbot.connector_retry_error";
        }
        // Connector status keys. Each status has one id and one key, so a caller maps its status
        // to an id first and then calls this method.
        if (stringId == 2131887439) {
            return "qbot.connector_status_authorization";
        }
        if (stringId == 2131887440) {
            return "qbot.connector_status_choose_account";
        }
        if (stringId == 2131887441) {
            return "qbot.connector_status_choose_server";
        }
        if (stringId == 2131887442) {
            return "qbot.connector_status_expired";
        }
        if (stringId == 2131887443) {
            return "qbot.connector_status_failed";
        }
        if (stringId == 2131887444) {
            return "qbot.connector_status_pending";
        }
        if (stringId == 2131887445) {
            return "qbot.connector_status_reconnect";
        }
        if (stringId == 2131887446) {
            return "qbot.connector_status_superseded";
        }
        // Browser-choice, key-saved and failure keys close the connector run. An id absent from
        // every branch, including this one, still reaches the final null.
        if (stringId == 2131887414) {
            return "qbot.connector_choose_web";
        }
        if (stringId == 2131887426) {
            return "qbot.connector_key_saved";
        }
        if (stringId == 2131887449) {
            return "qbot.connector_unknown";
        }
        if (stringId == 2131887427) {
            return "qbot.connector_key_unknown";
        }
        if (stringId == 2131887407) {
            return "qbot.connector_access_failed";
        }
        if (stringId == 2131887411) {
            return "qbot.connector_browser_failed";
        }
        // Schedule keys begin here. For example, getKey(2131887566) returns "qbot.schedule_empty".
        if (stringId == 2131887560) {
            return "qbot.schedule_all";
        }
        if (stringId == 2131887566) {
            return "qbot.schedule_empty";
        }
        if (stringId == 2131887568) {
            return "qbot.schedule_load_more";
        }
        if (stringId == 2131887567) {
            return "qbot.schedule_invalid";
        }
        if (stringId == 2131887561) {
            return "qbot.schedule_arrangement";
        }
        if (stringId == 2131887562) {
            return "qbot.schedule_arrangement_hint";
        }
        if (stringId == 2131887572) {
            return "qbot.schedule_timezone";
        }
        if (stringId == 2131887571) {
            return "qbot.schedule_save";
        }
        if (stringId == 2131887563) {
            return "qbot.schedule_cancel";
        }
        // The remote computer label, the bare name key and the notification hint keys follow. The
        // hint title, subtitle, enable and close strings each have their own id.
        if (stringId == 2131887556) {
            return "qbot.remote_computer";
        }
        if (stringId == 2131887519) {
            return "qbot.name";
        }
        if (stringId == 2131887526) {
            return "qbot.notification_hint_title";
        }
        if (stringId == 2131887525) {
            return "qbot.notification_hint_subtitle";
        }
        if (stringId == 2131887524) {
            return "qbot.notification_hint_enable";
        }
        if (stringId == 2131887523) {
            return "qbot.notification_hint_close";
        }
        // Status word keys for pending, running, completed, failed, cancelled, connected, unknown,
        // approved and rejected. Each word has its own id, so a caller with a status value must
        // map it to one of these ids.
        if (stringId == 2131887632) {
            return "qbot.status_pending";
        }
        if (stringId == 2131887635) {
            return "qbot.status_running";
        }
        if (stringId == 2131887628) {
            return "qbot.status_completed";
        }
        if (stringId == 2131887631) {
            return "qbot.status_failed";
        }
        if (stringId == 2131887627) {
            return "qbot.status_cancelled";
        }
        if (stringId == 2131887629) {
            return "qbot.status_connected";
        }
        if (stringId == 2131887636) {
            return "qbot.status_unknown";
        }
        if (stringId == 2131887625) {
            return "qbot.status_approved";
        }
        if (stringId == 2131887634) {
            return "qbot.status_rejected";
        }
        // Fallback keys for unknown items and unsupported message types. These are ordinary
        // entries, not what the method returns on a miss. A miss returns null, not one of these
        // keys.
        if (stringId == 2131887662) {
            return "qbot.unknown_item";
        }
        if (stringId == 2131887669) {
            return "qbot.unsupported_message_type";
        }
        // Multiple-choice, answer-required and unanswered-question keys, then card state keys. For
        // example, getKey(2131887404) returns "qbot.card_submitted".
        if (stringId == 2131887518) {
            return "qbot.multiple_choice";
        }
        if (stringId == 2131887383) {
            return "qbot.answer_required";
        }
        if (stringId == 2131887548) {
            return "qbot.question_unanswered";
        }
        if (stringId == 2131887406) {
            return "qbot.card_unknown";
        }
        if (stringId == 2131887396) {
            return "qbot.card_changed";
        }
        if (stringId == 2131887404) {
            return "qbot.card_submitted";
        }
        if (stringId == 2131887530) {
            return "qbot.permission_submitted";
        }
        // Card failure and unavailability keys. The refresh-failure key is separate from the
        // general failure key, so each error path must pass its own id.
        if (stringId == 2131887399) {
            return "qbot.card_failed";
        }
        if (stringId == 2131887401) {
            return "qbot.card_refresh_failed";
        }
        if (stringId == 2131887405) {
            return "qbot.card_unavailable";
        }
        // Session-pending, refresh and schedule state keys follow. Schedule title, quote preview,
        // active, paused and deleted each return their own literal.
        if (stringId == 2131887583) {
            return "qbot.session_pending";
        }
        if (stringId == 2131887555) {
            return "qbot.refresh";
        }
        if (stringId == 2131887573) {
            return "qbot.schedule_title";
        }
        if (stringId == 2131887570) {
            return "qbot.schedule_quote_preview";
        }
        if (stringId == 2131887458) {
            return "qbot.delegated_task_quote_preview";
        }
        if (stringId == 2131887559) {
            return "qbot.schedule_active";
        }
        if (stringId == 2131887569) {
            return "qbot.schedule_paused";
        }
        if (stringId == 2131887565) {
            return "qbot.schedule_deleted";
        }
        // The generic delete and edit keys sit among the schedule keys. They carry no schedule
        // prefix, so their text does not depend on the schedule screen.
        if (stringId == 2131887460) {
            return "qbot.delete";
        }
        if (stringId == 2131887564) {
            return "qbot.schedule_delete_unknown";
        }
        if (stringId == 2131887574) {
            return "qbot.schedule_toggle";
        }
        if (stringId == 2131887575) {
            return "qbot.schedule_unknown";
        }
        if (stringId == 2131887463) {
            return "qbot.edit";
        }
        // Acknowledgement and quote-chain keys. The chain title, failure, deleted, unavailable and
        // incomplete keys are distinct strings for distinct ids.
        if (stringId == 2131887661) {
            return "qbot.understood";
        }
        if (stringId == 2131887557) {
            return "qbot.remove_quote";
        }
        if (stringId == 2131887552) {
            return "qbot.quote_chain_title";
        }
        if (stringId == 2131887550) {
            return "qbot.quote_chain_failed";
        }
        if (stringId == 2131887549) {
            return "qbot.quote_chain_deleted";
        }
        if (stringId == 2131887553) {
            return "qbot.quote_chain_unavailable";
        }
        if (stringId == 2131887551) {
            return "qbot.quote_chain_incomplete";
        }
        // Message-action keys for the menu, quote, copy and copied toast, with a debug key among
        // them. For example, getKey(2131887511) returns "qbot.message_copied".
        if (stringId == 2131887510) {
            return "qbot.message_actions";
        }
        if (stringId == 2131887513) {
            return "qbot.message_quote";
        }
        if (stringId == 2131887512) {
            return "qbot.message_copy";
        }
        if (stringId == 2131887456) {
            return "qbot.debug";
        }
        if (stringId == 2131887511) {
            return "qbot.message_copied";
        }
        // Card limit and skip keys, then question skip keys. The single-skip and skip-all cases
        // have separate ids both for cards and for questions.
        if (stringId == 2131887400) {
            return "qbot.card_pending_limit";
        }
        if (stringId == 2131887402) {
            return "qbot.card_skipped";
        }
        if (stringId == 2131887403) {
            return "qbot.card_skipped_all";
        }
        if (stringId == 2131887546) {
            return "qbot.question_skip";
        }
        if (stringId == 2131887547) {
            return "qbot.question_skip_all";
        }
        if (stringId == 2131887398) {
            return "qbot.card_expired";
        }
        if (stringId == 2131887455) {
            return "qbot.custom_answer";
        }
        if (stringId == 2131887660) {
            return "qbot.truncated";
        }
        // Paging keys for newer and older history, page retry, jump-to-latest and stream retry.
        // These are looked up one id at a time, like every other entry.
        if (stringId == 2131887508) {
            return "qbot.load_newer";
        }
        if (stringId == 2131887509) {
            return "qbot.load_older";
        }
        if (stringId == 2131887528) {
            return "qbot.page_retry";
        }
        if (stringId == 2131887490) {
            return "qbot.latest";
        }
        if (stringId == 2131887639) {
            return "qbot.stream_retry";
        }
        // Connection-state keys for reconnecting, empty, stream failure and retry. The retry key
        // here differs from the stream retry key above, so the two retry paths return different
        // strings.
        if (stringId == 2131887554) {
            return "qbot.reconnecting";
        }
        if (stringId == 2131887464) {
            return "qbot.empty";
        }
        if (stringId == 2131887638) {
            return "qbot.stream_failed";
        }
        if (stringId == 2131887558) {
            return "qbot.retry";
        }
        // The header status online key. The next branch returns "qbot.lifecycle.paused", the same
        // literal as an earlier branch, so the header and lifecycle screens get one shared key
        // from two ids.
        if (stringId == 2131887479) {
            return "qbot.header_status.online";
        }
        if (stringId == 2131887478) {
            return "qbot.lifecycle.paused";
        }
        // Thinking and typing indicator keys, then working, busy, coordinating and planning status
        // keys. For example, getKey(2131887630) returns "qbot.status_coordinating".
        if (stringId == 2131887514) {
            return "qbot.message_thinking";
        }
        if (stringId == 2131887516) {
            return "qbot.message_typing";
        }
        if (stringId == 2131887637) {
            return "qbot.status_working";
        }
        if (stringId == 2131887626) {
            return "qbot.status_busy";
        }
        if (stringId == 2131887630) {
            return "qbot.status_coordinating";
        }
        if (stringId == 2131887633) {
            return "qbot.status_planning";
        }
        // Input placeholder and list keys. The branch after the list title returns a key with the
        // prefix "code_block.", which shows again that a key's prefix does not follow its place in
        // the chain.
        if (stringId == 2131887485) {
            return "qbot.input_placeholder";
        }
        if (stringId == 2131887645) {
            return "qbot.tasks";
        }
        if (stringId == 2131887652) {
            return "qbot.tasks_first";
        }
        if (stringId == 2131887657) {
            return "qbot.tasks_title";
        }
        if (stringId == 2131887644) {
            return "code_block.open_fullscreen";
        }
        // Exchange keys for sent, forwarded, received, source and deleted items. Forwarded-to and
        // forwarded-summary are two separate keys with two ids.
        if (stringId == 2131887476) {
            return "qbot.exchange_sent";
        }
        if (stringId == 2131887474) {
            return "qbot.exchange_forwarded_to";
        }
        if (stringId == 2131887473) {
            return "qbot.exchange_forwarded_summary";
        }
        if (stringId == 2131887475) {
            return "qbot.exchange_received";
        }
        if (stringId == 2131887477) {
            return "qbot.exchange_source";
        }
        if (stringId == 2131887472) {
            return "qbot.exchange_deleted";
        }
        // Delegated-list keys. The all, pending, running, completed, empty, more, failed, waiting,
        // working, done, stopped and blocked filter labels each have their own id.
        if (stringId == 2131887459) {
            return "qbot.delegated_tasks_title";
        }
        if (stringId == 2131887646) {
            return "qbot.tasks_all";
        }
        if (stringId == 2131887654) {
            return "qbot.tasks_pending";
        }
        if (stringId == 2131887655) {
            return "qbot.tasks_running";
        }
        if (stringId == 2131887648) {
            return "qbot.tasks_completed";
        }
        if (stringId == 2131887650) {
            return "qbot.tasks_empty";
        }
        if (stringId == 2131887653) {
            return "qbot.tasks_more";
        }
        if (stringId == 2131887651) {
            return "qbot.tasks_failed";
        }
        if (stringId == 2131887658) {
            return "qbot.tasks_waiting";
        }
        if (stringId == 2131887659) {
            return "qbot.tasks_working";
        }
        if (stringId == 2131887649) {
            return "qbot.tasks_done";
        }
        if (stringId == 2131887656) {
            return "qbot.tasks_stopped";
        }
        if (stringId == 2131887647) {
            return "qbot.tasks_blocked";
        }
        // More, back and list management keys. The list-limit key and the home-return hint follow
        // the list-create key.
        if (stringId == 2131887517) {
            return "qbot.more";
        }
        if (stringId == 2131887395) {
            return "qbot.back";
        }
        if (stringId == 2131887492) {
            return "qbot.list_create";
        }
        if (stringId == 2131887497) {
            return "qbot.list_limit_reached";
        }
        if (stringId == 2131887480) {
            return "qbot.home_return_hint";
        }
        // This branch returns "common.close", a shared key under a different prefix. Another id
        // further down also returns "common.close", so two ids resolve to one key.
        if (stringId == 2131887481) {
            return "common.close";
        }
        // List empty-state, menu, pin, unpin, pinned, read state and settings keys. For example,
        // getKey(2131887506) returns "qbot.list_unpin".
        if (stringId == 2131887494) {
            return "qbot.list_empty_title";
        }
        if (stringId == 2131887493) {
            return "qbot.list_empty_action";
        }
        if (stringId == 2131887500) {
            return "qbot.list_menu";
        }
        if (stringId == 2131887491) {
            return "qbot.list_actions";
        }
        if (stringId == 2131887502) {
            return "qbot.list_pin";
        }
        if (stringId == 2131887506) {
            return "qbot.list_unpin";
        }
        if (stringId == 2131887503) {
            return "qbot.list_pinned";
        }
        if (stringId == 2131887498) {
            return "qbot.list_mark_read";
        }
        if (stringId == 2131887499) {
            return "qbot.list_mark_unread";
        }
        if (stringId == 2131887507) {
            return "qbot.list_unread";
        }
        if (stringId == 2131887504) {
            return "qbot.list_settings";
        }
        // A third id returning "qbot.lifecycle.paused". Callers may pass any of these three ids
        // and get the same key back.
        if (stringId == 2131887501) {
            return "qbot.lifecycle.paused";
        }
        // List initialization state keys follow: initializing, initialization failed and
        // uninitialized.
        if (stringId == 2131887496) {
            return "qbot.list_initializing";
        }
        if (stringId == 2131887495) {
            return "qbot.list_initialization_failed";
        }
        if (stringId == 2131887505) {
            return "qbot.list_uninitialized";
        }
        // Notices for AI content, a paused conversation and a deleted conversation, and the
        // unavailable-action key. Each notice is its own literal.
        if (stringId == 2131887382) {
            return "qbot.ai_notice";
        }
        if (stringId == 2131887454) {
            return "qbot.conversation_paused_notice";
        }
        if (stringId == 2131887453) {
            return "qbot.conversation_deleted";
        }
        if (stringId == 2131887380) {
            return "qbot.action_unavailable";
        }
        // Singular and plural message-count keys come in separate branches. The caller chooses
        // singular or plural by which id it passes, because this method takes no count.
        if (stringId == 2131887666) {
            return "qbot.new_message";
        }
        if (stringId == 2131887667) {
            return "qbot.new_messages";
        }
        if (stringId == 2131887465) {
            return "qbot.unread_message";
        }
        if (stringId == 2131887466) {
            return "qbot.unread_messages";
        }
        // Unread locator, divider, missing and failure keys, then the dismiss-failure key. For
        // example, getKey(2131887668) returns "qbot.unread_missing".
        if (stringId == 2131887665) {
            return "qbot.unread_locator";
        }
        if (stringId == 2131887663) {
            return "qbot.unread_divider";
        }
        if (stringId == 2131887668) {
            return "qbot.unread_missing";
        }
        if (stringId == 2131887664) {
            return "qbot.unread_failed";
        }
        if (stringId == 2131887461) {
            return "qbot.dismiss_failed";
        }
        // Send-state keys for sending, accepted, unknown, failed, unavailable and connection
        // cases. Each send outcome must be mapped to its own id before the call.
        if (stringId == 2131887582) {
            return "qbot.sending";
        }
        if (stringId == 2131887576) {
            return "qbot.send_accepted";
        }
        if (stringId == 2131887581) {
            return "qbot.send_unknown";
        }
        if (stringId == 2131887578) {
            return "qbot.send_failed";
        }
        if (stringId == 2131887580) {
            return "qbot.send_unavailable";
        }
        if (stringId == 2131887577) {
            return "qbot.send_connection";
        }
        // The message-size, attachment-failure and upload error keys follow. Forbidden, not ready,
        // too large, unsupported file type, general failure and rate limited each have their own
        // key.
        if (stringId == 2131887515) {
            return "qbot.message_too_large";
        }
        if (stringId == 2131887390) {
            return "qbot.attachment_failed";
        }
        if (stringId == 2131887671) {
            return "qbot.upload_forbidden";
        }
        if (stringId == 2131887672) {
            return "qbot.upload_not_ready";
        }
        if (stringId == 2131887674) {
            return "qbot.upload_too_large";
        }
        if (stringId == 2131887675) {
            return "qbot.upload_unsupported_file_type";
        }
        if (stringId == 2131887670) {
            return "qbot.upload_failure";
        }
        if (stringId == 2131887673) {
            return "qbot.upload_rate_limited";
        }
        // Attachment size and count limit keys, then the drawer description. These differ from the
        // upload keys just above, so attachment and upload errors return different strings.
        if (stringId == 2131887392) {
            return "qbot.attachment_too_large";
        }
        if (stringId == 2131887391) {
            return "qbot.attachment_limit";
        }
        if (stringId == 2131887462) {
            return "qbot.drawer_description";
        }
        // Setup sheet keys. The nickname placeholder key ending in "_v2" and the plain nickname
        // placeholder key are both mapped, and which one a caller gets depends only on the id it
        // passes.
        if (stringId == 2131887623) {
            return "qbot.setup_sheet.title";
        }
        if (stringId == 2131887622) {
            return "qbot.setup_sheet.nickname_placeholder_v2";
        }
        if (stringId == 2131887522) {
            return "qbot.nickname_placeholder";
        }
        if (stringId == 2131887393) {
            return "qbot.avatar_name_hint";
        }
        if (stringId == 2131887521) {
            return "qbot.nickname_label";
        }
        // Start, continue and activation keys, then error keys for environment, forbidden,
        // conflict, timeout and retry. For example, getKey(2131887471) returns
        // "qbot.error_timeout".
        if (stringId == 2131887624) {
            return "qbot.start_chat";
        }
        if (stringId == 2131887484) {
            return "qbot.initialize_continue";
        }
        if (stringId == 2131887381) {
            return "qbot.activating";
        }
        if (stringId == 2131887468) {
            return "qbot.error_environment";
        }
        if (stringId == 2131887469) {
            return "qbot.error_forbidden";
        }
        if (stringId == 2131887467) {
            return "qbot.error_conflict";
        }
        if (stringId == 2131887471) {
            return "qbot.error_timeout";
        }
        if (stringId == 2131887470) {
            return "qbot.error_retry";
        }
        // Startup recovery keys begin. The title, description, report flow, retry, reset flow and
        // working state each have their own id.
        if (stringId == 2131887943) {
            return "startup_recovery.title";
        }
        if (stringId == 2131887932) {
            return "startup_recovery.description";
        }
        if (stringId == 2131887933) {
            return "startup_recovery.report";
        }
        // The report confirmation, send, privacy-required and failure keys are separate. A report
        // screen needs one call for each string it shows.
        if (stringId == 2131887934) {
            return "startup_recovery.report_confirm_message";
        }
        if (stringId == 2131887937) {
            return "startup_recovery.report_send";
        }
        if (stringId == 2131887936) {
            return "startup_recovery.report_privacy_required";
        }
        if (stringId == 2131887935) {
            return "startup_recovery.report_failed";
        }
        if (stringId == 2131887942) {
            return "startup_recovery.retry";
        }
        // Reset keys for the action, confirmation message, confirm button and failure, then the
        // working state.
        if (stringId == 2131887938) {
            return "startup_recovery.reset";
        }
        if (stringId == 2131887940) {
            return "startup_recovery.reset_confirm_message";
        }
        if (stringId == 2131887939) {
            return "startup_recovery.reset_confirm";
        }
        if (stringId == 2131887941) {
            return "startup_recovery.reset_failed";
        }
        if (stringId == 2131887944) {
            return "startup_recovery.working";
        }
        // Drawer and sidebar keys with mixed prefixes: task sidebar, billing, usage, navigation
        // drawer, archive and settings. The block shares no common prefix, so callers must not
        // infer a key's family from nearby branches.
        if (stringId == 2131886984) {
            return "task_sidebar.home_mode";
        }
        if (stringId == 2131886988) {
            return "billing.settings_title";
        }
        if (stringId == 2131888153) {
            return "usage.drawer_known_subtotal";
        }
        if (stringId == 2131886978) {
            return "navigation.drawer.automations";
        }
        if (stringId == 2131886977) {
            return "tasks.archive.archived";
        }
        if (stringId == 2131886983) {
            return "settings.device_management";
        }
        if (stringId == 2131886982) {
            return "task_sidebar.device_count";
        }
        // "settings.benefits_center.title" is returned here and again further down for another id.
        // Both ids give the same key.
        if (stringId == 2131886979) {
            return "settings.benefits_center.title";
        }
        if (stringId == 2131886980) {
            return "settings.benefits.latest_activities";
        }
        if (stringId == 2131886986) {
            return "navigation.drawer.no_benefits";
        }
        if (stringId == 2131886985) {
            return "task_sidebar.invite";
        }
        if (stringId == 2131886987) {
            return "navigation.drawer.unavailable";
        }
        if (stringId == 2131886981) {
            return "navigation.drawer.close";
        }
        // New-item landing placeholders, sidebar open, and home empty-state and prompt keys. For
        // example, getKey(2131886612) returns "home.cloud_prompt.schedule".
        if (stringId == 2131887128) {
            return "new_task.landing.composer_placeholder";
        }
        if (stringId == 2131887285) {
            return "new_task.landing.alnevio_help_placeholder";
        }
        if (stringId == 2131887136) {
            return "task_sidebar.open";
        }
        if (stringId == 2131887130) {
            return "home.empty.title";
        }
        if (stringId == 2131886611) {
            return "home.cloud_prompt.game";
        }
        if (stringId == 2131886613) {
            return "home.cloud_prompt.website";
        }
        if (stringId == 2131886612) {
            return "home.cloud_prompt.schedule";
        }
        if (stringId == 2131887129) {
            return "home.empty.description";
        }
        // Remote-control category keys and home guidance keys. Each guidance title and hint is a
        // separate literal.
        if (stringId == 2131888051) {
            return "tasks.remote_control.category.all";
        }
        if (stringId == 2131887126) {
            return "tasks.remote_control.category.cloud";
        }
        if (stringId == 2131887127) {
            return "tasks.remote_control.category.desktop_product";
        }
        if (stringId == 2131887132) {
            return "home.guidance.desktop_product";
        }
        if (stringId == 2131887135) {
            return "home.guidance.ide_title";
        }
        if (stringId == 2131887125) {
            return "home.guidance.add_desktop";
        }
        if (stringId == 2131887134) {
            return "home.guidance.editor_settings";
        }
        if (stringId == 2131887133) {
            return "home.guidance.desktop_title";
        }
        if (stringId == 2131887131) {
            return "home.guidance.cli_title";
        }
        // Landing keys for desktop connection, download, sign-in and command-line steps. The
        // current and future command-line keys are separate entries.
        if (stringId == 2131887213) {
            return "new_task.landing.desktop_connect_title";
        }
        if (stringId == 2131887214) {
            return "new_task.landing.desktop_download";
        }
        if (stringId == 2131887215) {
            return "new_task.landing.desktop_sign_in";
        }
        if (stringId == 2131887211) {
            return "new_task.landing.cli_enable";
        }
        if (stringId == 2131887210) {
            return "new_task.landing.cli_current";
        }
        if (stringId == 2131887212) {
            return "new_task.landing.cli_future";
        }
        // Layout keys for location, workspace, desktop connection, cloud input hint, device and
        // workspace labels.
        if (stringId == 2131887272) {
            return "new_task.layout.location";
        }
        if (stringId == 2131887273) {
            return "new_task.layout.location_workspace";
        }
        if (stringId == 2131887221) {
            return "new_task.layout.connect_desktop";
        }
        if (stringId == 2131887220) {
            return "new_task.layout.cloud_input_hint";
        }
        if (stringId == 2131887271) {
            return "new_task.layout.using_in";
        }
        if (stringId == 2131887268) {
            return "new_task.layout.desktop";
        }
        // Environment choice and landing label keys. The landing cloud choice uses the prefix
        // "new_task.environment_choice." while its neighbours use "new_task.landing.".
        if (stringId == 2131887226) {
            return "new_task.environment_choice.cloud";
        }
        if (stringId == 2131887227) {
            return "new_task.landing.environment_prefix";
        }
        if (stringId == 2131887225) {
            return "new_task.landing.desktop_product";
        }
        if (stringId == 2131887219) {
            return "new_task.landing.cli";
        }
        if (stringId == 2131887270) {
            return "new_task.layout.on_device";
        }
        if (stringId == 2131887269) {
            return "new_task.layout.in_workspace";
        }
        // Visualization state keys for loading, waiting, failed and unavailable. For example,
        // getKey(2131888173) returns "visualization.failed".
        if (stringId == 2131888174) {
            return "visualization.loading";
        }
        if (stringId == 2131888176) {
            return "visualization.waiting";
        }
        if (stringId == 2131888173) {
            return "visualization.failed";
        }
        if (stringId == 2131888175) {
            return "visualization.unavailable";
        }
        // Conversation view-model keys: unsupported kind, syncing, process groups and live process
        // state. They continue through the next several branches.
        if (stringId == 2131888195) {
            return "conversation.vm.unsupported_kind";
        }
        if (stringId == 2131888184) {
            return "conversation.vm.messages_syncing";
        }
        if (stringId == 2131888189) {
            return "conversation.vm.process_group";
        }
        if (stringId == 2131888183) {
            return "conversation.vm.live_process_running";
        }
        if (stringId == 2131888187) {
            return "conversation.vm.plan_review";
        }
        if (stringId == 2131888186) {
            return "conversation.vm.permission";
        }
        if (stringId == 2131888196) {
            return "conversation.vm.user_question";
        }
        // Artifact, details and view action keys under the same conversation view-model prefix,
        // then copy failure and size limit keys.
        if (stringId == 2131888177) {
            return "conversation.vm.artifact";
        }
        if (stringId == 2131888181) {
            return "conversation.vm.details";
        }
        if (stringId == 2131888198) {
            return "conversation.vm.view_process";
        }
        if (stringId == 2131888197) {
            return "conversation.vm.view_content";
        }
        if (stringId == 2131888179) {
            return "conversation.vm.copy_failed";
        }
        if (stringId == 2131888180) {
            return "conversation.vm.copy_too_large";
        }
        // Context compression, paging, resource change and duration keys close the conversation
        // view-model run. The method adds no number to the duration key; it only returns it.
        if (stringId == 2131888178) {
            return "conversation.vm.context_compression";
        }
        if (stringId == 2131888188) {
            return "conversation.vm.previous_page";
        }
        if (stringId == 2131888185) {
            return "conversation.vm.next_page";
        }
        if (stringId == 2131888192) {
            return "conversation.vm.resource_changed";
        }
        if (stringId == 2131888193) {
            return "conversation.vm.resource_missing";
        }
        if (stringId == 2131888194) {
            return "conversation.vm.resource_unavailable";
        }
        if (stringId == 2131888182) {
            return "conversation.vm.duration_seconds";
        }
        // Automation keys start here and run for a long stretch. Any automation id near the end of
        // this run pays for every comparison above it, all the way from the top of the method.
        if (stringId == 2131886364) {
            return "automation.expiry_time";
        }
        if (stringId == 2131886363) {
            return "automation.expiry_hint";
        }
        if (stringId == 2131886488) {
            return "automation.timezone_shanghai";
        }
        // Automation selection, delete confirmation, confirm and time entry keys. The hour-minute
        // label and its value format have separate ids.
        if (stringId == 2131886289) {
            return "automation.all_conversations";
        }
        if (stringId == 2131886324) {
            return "automation.delete_confirm_action";
        }
        if (stringId == 2131886309) {
            return "automation.confirm";
        }
        if (stringId == 2131886357) {
            return "automation.execution_days";
        }
        if (stringId == 2131886380) {
            return "automation.hour_minute";
        }
        if (stringId == 2131886381) {
            return "automation.hour_minute_value";
        }
        if (stringId == 2131886389) {
            return "automation.interval_time";
        }
        // Automation validation error keys under "automation.error.", for missing interval, future
        // date, length limits, future time, run time and weekdays. For example, getKey(2131886354)
        // returns "automation.error.weekdays".
        if (stringId == 2131886351) {
            return "automation.error.interval_required";
        }
        if (stringId == 2131886350) {
            return "automation.error.future_date";
        }
        if (stringId == 2131886490) {
            return "automation.error.title_too_long";
        }
        if (stringId == 2131886442) {
            return "automation.error.prompt_too_long";
        }
        if (stringId == 2131886378) {
            return "automation.error.future_time_required";
        }
        if (stringId == 2131886353) {
            return "automation.error.run_at_future";
        }
        if (stringId == 2131886354) {
            return "automation.error.weekdays";
        }
        // Interval hint, unit and filter keys. The minimum-interval hint and the range hint are
        // separate, so validation code passes whichever id fits the case.
        if (stringId == 2131886387) {
            return "automation.interval_minimum_hint";
        }
        if (stringId == 2131886388) {
            return "automation.interval_range_hint";
        }
        if (stringId == 2131886400) {
            return "automation.minute_unit";
        }
        if (stringId == 2131886506) {
            return "automation.year_day_value";
        }
        if (stringId == 2131886290) {
            return "automation.all_statuses";
        }
        // Creation availability, recommendation, status and schedule editing keys. Each is a
        // separate literal.
        if (stringId == 2131886395) {
            return "automation.local_create_unavailable";
        }
        if (stringId == 2131886312) {
            return "automation.conversation_create";
        }
        if (stringId == 2131886445) {
            return "automation.recommendations";
        }
        if (stringId == 2131886497) {
            return "automation.view_recommendations";
        }
        if (stringId == 2131886476) {
            return "automation.status_active";
        }
        if (stringId == 2131886468) {
            return "automation.schedule_settings";
        }
        if (stringId == 2131886466) {
            return "automation.schedule_reselect";
        }
        // Done, location and frequency keys. Hourly, biweekly, yearly and month each have their
        // own id.
        if (stringId == 2131886338) {
            return "automation.done";
        }
        if (stringId == 2131886302) {
            return "automation.choose_location";
        }
        if (stringId == 2131886382) {
            return "automation.hourly";
        }
        if (stringId == 2131886295) {
            return "automation.biweekly";
        }
        if (stringId == 2131886507) {
            return "automation.yearly";
        }
        if (stringId == 2131886405) {
            return "automation.month";
        }
        // Cron expression, merged and independent output hints, and local availability keys. For
        // example, getKey(2131886384) returns "automation.independent_hint".
        if (stringId == 2131886317) {
            return "automation.cron_expression";
        }
        if (stringId == 2131886399) {
            return "automation.merged_hint";
        }
        if (stringId == 2131886384) {
            return "automation.independent_hint";
        }
        if (stringId == 2131886394) {
            return "automation.local_conversation_unavailable";
        }
        if (stringId == 2131886316) {
            return "automation.create_task_suffix";
        }
        if (stringId == 2131886313) {
            return "automation.task_conversation_hint";
        }
        // Failure keys for prompt, permission and not-found cases, then section headings for basic
        // and execution settings.
        if (stringId == 2131886440) {
            return "automation.prompt_failed";
        }
        if (stringId == 2131886430) {
            return "automation.permission_denied";
        }
        if (stringId == 2131886424) {
            return "automation.not_found";
        }
        if (stringId == 2131886294) {
            return "automation.basic_settings";
        }
        if (stringId == 2131886358) {
            return "automation.execution_settings";
        }
        // Plan interval keys, example keys, repeat, expiry, workspace and create or save action
        // keys. The week interval and day interval plans have separate ids.
        if (stringId == 2131886436) {
            return "automation.plan_week_interval";
        }
        if (stringId == 2131886434) {
            return "automation.plan_interval_days";
        }
        if (stringId == 2131886356) {
            return "automation.example_note";
        }
        if (stringId == 2131886355) {
            return "automation.example_capacity";
        }
        if (stringId == 2131886447) {
            return "automation.task_repeat";
        }
        if (stringId == 2131886362) {
            return "automation.expiry_enabled";
        }
        if (stringId == 2131886504) {
            return "automation.task_workspace_optional";
        }
        if (stringId == 2131886315) {
            return "automation.task_create_action";
        }
        if (stringId == 2131886463) {
            return "automation.save_changes";
        }
        // Exhausted, status and run-control keys for running now, stopping, rerunning and the
        // stopping state. Run-control keys use the "automation.run." prefix while run_now does
        // not, so callers must not build these keys from fragments.
        if (stringId == 2131886359) {
            return "automation.exhausted";
        }
        if (stringId == 2131886475) {
            return "automation.status";
        }
        if (stringId == 2131886453) {
            return "automation.run_now";
        }
        if (stringId == 2131886456) {
            return "automation.run.stop";
        }
        if (stringId == 2131886454) {
            return "automation.run.rerun";
        }
        if (stringId == 2131886457) {
            return "automation.run.stopping";
        }
        // Unknown-state keys for runs and stops, then errors about cloud environment, plan points
        // and expiry order.
        if (stringId == 2131886459) {
            return "automation.run_unknown";
        }
        if (stringId == 2131886477) {
            return "automation.stop_unknown";
        }
        if (stringId == 2131886347) {
            return "automation.error.cloud_environment";
        }
        if (stringId == 2131886352) {
            return "automation.error.no_future_plan_point";
        }
        if (stringId == 2131886349) {
            return "automation.error.expiry_before_first_run";
        }
        // Keys for a single scheduled run, the one-time schedule, timezone not applicable, cloud
        // minimum interval, permission preservation and view session.
        if (stringId == 2131886467) {
            return "automation.schedule.run_at";
        }
        if (stringId == 2131886465) {
            return "automation.schedule.once";
        }
        if (stringId == 2131886487) {
            return "automation.timezone.not_applicable";
        }
        if (stringId == 2131886305) {
            return "automation.cloud_min_interval";
        }
        if (stringId == 2131886438) {
            return "automation.preserve_permission";
        }
        if (stringId == 2131886498) {
            return "automation.view_session";
        }
        // Title and tab keys: cloud title, main title, all, cloud and local. For example,
        // getKey(2131886393) returns "automation.local".
        if (stringId == 2131886306) {
            return "automation.cloud_title";
        }
        if (stringId == 2131886489) {
            return "automation.title";
        }
        if (stringId == 2131886288) {
            return "automation.all";
        }
        if (stringId == 2131886303) {
            return "automation.cloud";
        }
        if (stringId == 2131886393) {
            return "automation.local";
        }
        // Create, edit and detail keys, manual creation, and form field labels for name, prompt,
        // placeholder, location, workspace, chat-only and model.
        if (stringId == 2131886314) {
            return "automation.task_create";
        }
        if (stringId == 2131886339) {
            return "automation.task_edit";
        }
        if (stringId == 2131886327) {
            return "automation.task_detail";
        }
        if (stringId == 2131886397) {
            return "automation.manual_create";
        }
        if (stringId == 2131886412) {
            return "automation.name";
        }
        if (stringId == 2131886439) {
            return "automation.prompt";
        }
        if (stringId == 2131886441) {
            return "automation.task_prompt_placeholder";
        }
        if (stringId == 2131886396) {
            return "automation.location";
        }
        if (stringId == 2131886503) {
            return "automation.workspace";
        }
        if (stringId == 2131886301) {
            return "automation.task_chat_only";
        }
        if (stringId == 2131886402) {
            return "automation.model";
        }
        // Model and permission option keys. The auto, bypass and hint keys are distinct, so each
        // choice in a picker needs its own id.
        if (stringId == 2131886293) {
            return "automation.auto";
        }
        if (stringId == 2131886469) {
            return "automation.server_default";
        }
        if (stringId == 2131886291) {
            return "automation.authorize";
        }
        if (stringId == 2131886428) {
            return "automation.permission_auto";
        }
        if (stringId == 2131886429) {
            return "automation.permission_bypass";
        }
        if (stringId == 2131886292) {
            return "automation.authorize_hint";
        }
        // Output mode and schedule kind keys: independent, merged, schedule, form schedule, daily,
        // weekly, monthly, interval and the two custom keys.
        if (stringId == 2131886426) {
            return "automation.task_output";
        }
        if (stringId == 2131886383) {
            return "automation.task_independent";
        }
        if (stringId == 2131886398) {
            return "automation.task_merged";
        }
        if (stringId == 2131886464) {
            return "automation.schedule";
        }
        if (stringId == 2131886375) {
            return "automation.form.schedule";
        }
        if (stringId == 2131886320) {
            return "automation.daily";
        }
        if (stringId == 2131886502) {
            return "automation.weekly";
        }
        if (stringId == 2131886409) {
            return "automation.monthly";
        }
        if (stringId == 2131886386) {
            return "automation.interval";
        }
        // Two custom-schedule keys are mapped under different key paths,
        // "automation.schedule.custom" and "automation.custom_schedule". Which one comes back
        // depends only on the id passed in.
        if (stringId == 2131886318) {
            return "automation.schedule.custom";
        }
        if (stringId == 2131886304) {
            return "automation.custom_schedule";
        }
        // The time label, then short weekday names starting from Sunday. A full-name set comes
        // later under other ids, so short and long labels never share an id.
        if (stringId == 2131886485) {
            return "automation.time";
        }
        if (stringId == 2131886480) {
            return "automation.weekday.short.sunday";
        }
        if (stringId == 2131886404) {
            return "automation.weekday.short.monday";
        }
        if (stringId == 2131886492) {
            return "automation.weekday.short.tuesday";
        }
        if (stringId == 2131886501) {
            return "automation.weekday.short.wednesday";
        }
        if (stringId == 2131886484) {
            return "automation.weekday.short.thursday";
        }
        if (stringId == 2131886377) {
            return "automation.weekday.short.friday";
        }
        if (stringId == 2131886461) {
            return "automation.weekday.short.saturday";
        }
        // Month-day value, minutes, timezone, expiry and form action keys for save, cancel, retry,
        // refresh and more. Note the camel case in "automation.monthDay.value"; key casing is not
        // uniform.
        if (stringId == 2131886408) {
            return "automation.monthDay.value";
        }
        if (stringId == 2131886401) {
            return "automation.minutes";
        }
        if (stringId == 2131886406) {
            return "automation.task_month_day";
        }
        if (stringId == 2131886486) {
            return "automation.timezone";
        }
        if (stringId == 2131886361) {
            return "automation.expiry";
        }
        if (stringId == 2131886462) {
            return "automation.save";
        }
        if (stringId == 2131886296) {
            return "automation.cancel";
        }
        if (stringId == 2131886448) {
            return "automation.retry";
        }
        if (stringId == 2131886446) {
            return "automation.refresh";
        }
        if (stringId == 2131886410) {
            return "automation.more";
        }
        // Empty-state keys for lists, history and conversations, plus history and view-all keys.
        if (stringId == 2131886343) {
            return "automation.empty";
        }
        if (stringId == 2131886379) {
            return "automation.task_history";
        }
        if (stringId == 2131886345) {
            return "automation.empty_history";
        }
        if (stringId == 2131886344) {
            return "automation.empty_conversations";
        }
        if (stringId == 2131886496) {
            return "automation.prompt.view_all";
        }
        // Card keys. The load-failure key is spelled "automation.card.loadFailed" in camel case
        // while its neighbours use snake case, and callers receive it exactly as written.
        if (stringId == 2131886299) {
            return "automation.card.title";
        }
        if (stringId == 2131886300) {
            return "automation.card.view";
        }
        if (stringId == 2131886328) {
            return "automation.detail.deleted_title";
        }
        if (stringId == 2131886348) {
            return "automation.error.detail_load";
        }
        if (stringId == 2131886297) {
            return "automation.card.expand";
        }
        if (stringId == 2131886298) {
            return "automation.card.loadFailed";
        }
        if (stringId == 2131886308) {
            return "automation.collapse";
        }
        // Delete and action menu keys. Three delete confirmation messages are mapped: a cloud
        // message ending in "_v2", a plain cloud message and a local message. The id passed
        // decides which one comes back.
        if (stringId == 2131886321) {
            return "automation.task_delete";
        }
        if (stringId == 2131886326) {
            return "automation.delete_confirm_title";
        }
        if (stringId == 2131886482) {
            return "automation.task_actions";
        }
        if (stringId == 2131886323) {
            return "automation.delete_confirm_cloud_message_v2";
        }
        if (stringId == 2131886322) {
            return "automation.delete_confirm_cloud_message";
        }
        if (stringId == 2131886325) {
            return "automation.delete_confirm_local_message";
        }
        // Run listing, discard dialog, continue editing and loading keys. For example,
        // getKey(2131886335) returns "automation.discard".
        if (stringId == 2131886411) {
            return "automation.run.more";
        }
        if (stringId == 2131886337) {
            return "automation.discard_title";
        }
        if (stringId == 2131886336) {
            return "automation.discard_message";
        }
        if (stringId == 2131886335) {
            return "automation.discard";
        }
        if (stringId == 2131886311) {
            return "automation.continue_edit";
        }
        if (stringId == 2131886392) {
            return "automation.loading";
        }
        // The paused-state key, next-run labels, and relative next-run keys in singular and plural
        // forms for minutes and hours plus a days key. The caller picks the singular or plural id,
        // since this method takes no count.
        if (stringId == 2131886427) {
            return "automation.task_paused";
        }
        if (stringId == 2131886418) {
            return "automation.next_label";
        }
        if (stringId == 2131886414) {
            return "automation.next";
        }
        if (stringId == 2131886421) {
            return "automation.redesign.next_soon";
        }
        if (stringId == 2131886419) {
            return "automation.redesign.next_minute";
        }
        if (stringId == 2131886420) {
            return "automation.redesign.next_minutes";
        }
        if (stringId == 2131886416) {
            return "automation.redesign.next_hour";
        }
        if (stringId == 2131886417) {
            return "automation.redesign.next_hours";
        }
        if (stringId == 2131886415) {
            return "automation.redesign.next_days";
        }
        // Plan summary keys for daily, weekly, monthly, interval and custom plans, then the custom
        // schedule summary.
        if (stringId == 2131886432) {
            return "automation.plan_daily";
        }
        if (stringId == 2131886437) {
            return "automation.plan_weekly";
        }
        if (stringId == 2131886435) {
            return "automation.plan_monthly";
        }
        if (stringId == 2131886433) {
            return "automation.plan_interval";
        }
        if (stringId == 2131886431) {
            return "automation.plan_custom";
        }
        if (stringId == 2131886319) {
            return "automation.custom_schedule_summary";
        }
        // Full weekday name keys, again starting from Sunday. These are separate keys from the
        // short forms above.
        if (stringId == 2131886479) {
            return "automation.sunday";
        }
        if (stringId == 2131886403) {
            return "automation.monday";
        }
        if (stringId == 2131886491) {
            return "automation.tuesday";
        }
        if (stringId == 2131886500) {
            return "automation.wednesday";
        }
        if (stringId == 2131886483) {
            return "automation.thursday";
        }
        if (stringId == 2131886376) {
            return "automation.friday";
        }
        if (stringId == 2131886460) {
            return "automation.saturday";
        }
        // Run-state words: waiting, unknown, succeeded, failed, syncing and offline. For example,
        // getKey(2131886425) returns "automation.offline".
        if (stringId == 2131886499) {
            return "automation.waiting";
        }
        if (stringId == 2131886494) {
            return "automation.unknown";
        }
        if (stringId == 2131886478) {
            return "automation.succeeded";
        }
        if (stringId == 2131886365) {
            return "automation.failed";
        }
        if (stringId == 2131886481) {
            return "automation.syncing";
        }
        if (stringId == 2131886425) {
            return "automation.offline";
        }
        // Session state keys under "automation.session." for running, pending, failed, completed
        // and idle.
        if (stringId == 2131886474) {
            return "automation.session.running";
        }
        if (stringId == 2131886473) {
            return "automation.session.pending";
        }
        if (stringId == 2131886471) {
            return "automation.session.failed";
        }
        if (stringId == 2131886470) {
            return "automation.session.completed";
        }
        if (stringId == 2131886472) {
            return "automation.session.idle";
        }
        // Month-day skip hint, then device notice keys in camel case for offline and upgrade
        // messages, titles, retry and confirm.
        if (stringId == 2131886407) {
            return "automation.monthDay.skipHint";
        }
        if (stringId == 2131886330) {
            return "automation.device.offlineMessage";
        }
        if (stringId == 2131886333) {
            return "automation.device.upgradeMessage";
        }
        if (stringId == 2131886332) {
            return "automation.device.offlineTitle";
        }
        if (stringId == 2131886334) {
            return "automation.device.upgradeTitle";
        }
        if (stringId == 2131886331) {
            return "automation.device.offlineRetry";
        }
        if (stringId == 2131886329) {
            return "automation.device.noticeConfirm";
        }
        // General failure keys: unsupported, unavailable, network, conflict, expired, invalid, and
        // missing environment, workspace, session or models.
        if (stringId == 2131886495) {
            return "automation.unsupported";
        }
        if (stringId == 2131886493) {
            return "automation.unavailable";
        }
        if (stringId == 2131886413) {
            return "automation.network";
        }
        if (stringId == 2131886310) {
            return "automation.conflict";
        }
        if (stringId == 2131886360) {
            return "automation.expired";
        }
        if (stringId == 2131886390) {
            return "automation.invalid";
        }
        if (stringId == 2131886346) {
            return "automation.environment_required";
        }
        if (stringId == 2131886505) {
            return "automation.workspace_required";
        }
        if (stringId == 2131886423) {
            return "automation.no_session";
        }
        if (stringId == 2131886422) {
            return "automation.no_models";
        }
        // Run outcome keys for success, failure, running, canceled, missed and interrupted runs.
        // Each outcome has its own id and key.
        if (stringId == 2131886458) {
            return "automation.run_succeeded";
        }
        if (stringId == 2131886450) {
            return "automation.run_failed";
        }
        if (stringId == 2131886455) {
            return "automation.task_run_running";
        }
        if (stringId == 2131886449) {
            return "automation.run_canceled";
        }
        if (stringId == 2131886452) {
            return "automation.run_missed";
        }
        if (stringId == 2131886451) {
            return "automation.run_interrupted";
        }
        // Elapsed-time keys in minutes, hours and a plain form, then the cloud unknown,
        // integration, read-only location and read-only model keys.
        if (stringId == 2131886342) {
            return "automation.elapsed.minutes";
        }
        if (stringId == 2131886341) {
            return "automation.elapsed.hours";
        }
        if (stringId == 2131886340) {
            return "automation.elapsed";
        }
        if (stringId == 2131886307) {
            return "automation.cloud_unknown";
        }
        if (stringId == 2131886385) {
            return "automation.integration_required";
        }
        if (stringId == 2131886443) {
            return "automation.read_only_location";
        }
        if (stringId == 2131886444) {
            return "automation.readonly_model";
        }
        // Fixture keys for enable, exit, success, unknown, error, offline, unsupported and session
        // cases, then acknowledge and journal keys.
        if (stringId == 2131886366) {
            return "automation.fixture";
        }
        if (stringId == 2131886367) {
            return "automation.fixture_enable";
        }
        if (stringId == 2131886369) {
            return "automation.fixture_exit";
        }
        if (stringId == 2131886372) {
            return "automation.fixture_success";
        }
        if (stringId == 2131886373) {
            return "automation.fixture_unknown";
        }
        if (stringId == 2131886368) {
            return "automation.fixture_error";
        }
        if (stringId == 2131886370) {
            return "automation.fixture_offline";
        }
        if (stringId == 2131886374) {
            return "automation.fixture_unsupported";
        }
        if (stringId == 2131886371) {
            return "automation.fixture_session";
        }
        if (stringId == 2131886287) {
            return "automation.acknowledge";
        }
        if (stringId == 2131886391) {
            return "automation.journal_unavailable";
        }
        // Composer queue keys start here: restore, title, manage, steer and the steer action. Note
        // the camel case in "composer.queue.steerAction".
        if (stringId == 2131886818) {
            return "composer.queue.restore";
        }
        if (stringId == 2131886826) {
            return "composer.queue.title";
        }
        if (stringId == 2131886814) {
            return "composer.queue.manage";
        }
        if (stringId == 2131886821) {
            return "composer.queue.steer";
        }
        if (stringId == 2131886822) {
            return "composer.queue.steerAction";
        }
        // Queue item state and edit keys: queued, editing, edit, withdraw, save, cancel, expand
        // and collapse.
        if (stringId == 2131886817) {
            return "composer.queue.queued";
        }
        if (stringId == 2131886809) {
            return "composer.queue.editing";
        }
        if (stringId == 2131886808) {
            return "composer.queue.edit";
        }
        if (stringId == 2131886828) {
            return "composer.queue.withdraw";
        }
        if (stringId == 2131886820) {
            return "composer.queue.save";
        }
        if (stringId == 2131886805) {
            return "composer.queue.cancel";
        }
        if (stringId == 2131886810) {
            return "composer.queue.expand";
        }
        if (stringId == 2131886807) {
            return "composer.queue.collapse";
        }
        // Queue sync, pending, unknown, attachment, loading, failure, retry, partial, close and
        // stop keys. For example, getKey(2131886815) returns "composer.queue.partial".
        if (stringId == 2131886824) {
            return "composer.queue.sync";
        }
        if (stringId == 2131886825) {
            return "composer.queue.sync_required";
        }
        if (stringId == 2131886816) {
            return "composer.queue.pending";
        }
        if (stringId == 2131886827) {
            return "composer.queue.unknown";
        }
        if (stringId == 2131886804) {
            return "composer.queue.attachments";
        }
        if (stringId == 2131886813) {
            return "composer.queue.loading";
        }
        if (stringId == 2131886811) {
            return "composer.queue.failed";
        }
        if (stringId == 2131886819) {
            return "composer.queue.retry";
        }
        if (stringId == 2131886812) {
            return "composer.queue.failed_submission";
        }
        if (stringId == 2131886815) {
            return "composer.queue.partial";
        }
        if (stringId == 2131886806) {
            return "composer.queue.close";
        }
        if (stringId == 2131886823) {
            return "composer.queue.stop";
        }
        // Credit channel keys. The clear action here returns a key under "auth.channel.", not the
        // credit channel prefix, so the family of a returned key cannot be guessed from its
        // neighbours.
        if (stringId == 2131886908) {
            return "credit_channel.entry";
        }
        if (stringId == 2131886905) {
            return "auth.channel.clear";
        }
        if (stringId == 2131886911) {
            return "credit_channel.saved";
        }
        if (stringId == 2131886912) {
            return "credit_channel.title";
        }
        if (stringId == 2131886906) {
            return "credit_channel.description";
        }
        if (stringId == 2131886909) {
            return "credit_channel.invalid";
        }
        if (stringId == 2131886910) {
            return "credit_channel.network_error";
        }
        if (stringId == 2131886907) {
            return "credit_channel.done";
        }
        if (stringId == 2131886904) {
            return "credit_channel.checking";
        }
        // Credit campaign keys for delivery, inactive suffix, name separator, pending and reward,
        // then benefits keys.
        if (stringId == 2131886897) {
            return "credit_campaign.delivery_description";
        }
        if (stringId == 2131886898) {
            return "credit_campaign.inactive_suffix";
        }
        if (stringId == 2131886899) {
            return "credit_campaign.name_separator";
        }
        if (stringId == 2131886900) {
            return "credit_campaign.pending";
        }
        if (stringId == 2131886902) {
            return "credit_campaign.reward";
        }
        if (stringId == 2131886508) {
            return "settings.benefits.claimable_credits";
        }
        // This id also returns "settings.benefits_center.title", the same literal as an earlier
        // branch, and the retry key below is "common.retry", which another id also returns.
        if (stringId == 2131886511) {
            return "settings.benefits_center.title";
        }
        if (stringId == 2131886509) {
            return "settings.benefits_center.load_failed";
        }
        if (stringId == 2131886512) {
            return "settings.benefits_center.webview_update_required";
        }
        if (stringId == 2131886510) {
            return "common.retry";
        }
        // Campaign total, amount, claim and retry keys. The claiming and claim-failed states have
        // their own ids.
        if (stringId == 2131886903) {
            return "credit_campaign.total";
        }
        if (stringId == 2131886893) {
            return "credit_campaign.amount";
        }
        if (stringId == 2131886894) {
            return "credit_campaign.claim";
        }
        if (stringId == 2131886896) {
            return "credit_campaign.claiming";
        }
        if (stringId == 2131886901) {
            return "credit_campaign.retry";
        }
        if (stringId == 2131886895) {
            return "credit_campaign.claim_failed";
        }
        // Web view loading and share keys, then image preview keys for gallery save, browser save,
        // save, saving, saved and save failure.
        if (stringId == 2131888234) {
            return "web.loading";
        }
        if (stringId == 2131888235) {
            return "web.share";
        }
        if (stringId == 2131888236) {
            return "web.share_failed";
        }
        if (stringId == 2131887141) {
            return "image_preview.saved_to_gallery";
        }
        if (stringId == 2131887137) {
            return "image_preview.browser_save";
        }
        if (stringId == 2131887138) {
            return "image_preview.save";
        }
        if (stringId == 2131887142) {
            return "image_preview.saving";
        }
        if (stringId == 2131887140) {
            return "image_preview.saved";
        }
        if (stringId == 2131887139) {
            return "image_preview.save_failed";
        }
        // Shared "common." keys for ok, retry, cancel, close, error, confirm and clear all.
        // Several of these literals are also returned by ids elsewhere in the chain.
        if (stringId == 2131886661) {
            return "common.ok";
        }
        if (stringId == 2131886663) {
            return "common.retry";
        }
        if (stringId == 2131886640) {
            return "common.cancel";
        }
        if (stringId == 2131886642) {
            return "common.close";
        }
        if (stringId == 2131886644) {
            return "common.error";
        }
        if (stringId == 2131886643) {
            return "common.confirm";
        }
        if (stringId == 2131886641) {
            return "common.clear_all";
        }
        // Screenshot quick-action keys, then permission-purpose keys. The allow and deny buttons
        // have their own ids, separate from the per-purpose titles and messages.
        if (stringId == 2131887794) {
            return "screenshot_quick_action.title";
        }
        if (stringId == 2131887793) {
            return "screenshot_quick_action.feedback";
        }
        if (stringId == 2131887349) {
            return "permission_purpose.allow";
        }
        if (stringId == 2131887352) {
            return "permission_purpose.deny";
        }
        // Permission-purpose title and message pairs for camera, screenshot, screen recording,
        // conversation camera and microphone. The screenshot purpose also has its own allow and
        // deny keys.
        if (stringId == 2131887354) {
            return "permission_purpose.feedback_camera_title";
        }
        if (stringId == 2131887353) {
            return "permission_purpose.feedback_camera_message";
        }
        if (stringId == 2131887360) {
            return "permission_purpose.feedback_screenshot_title";
        }
        if (stringId == 2131887359) {
            return "permission_purpose.feedback_screenshot_message";
        }
        if (stringId == 2131887358) {
            return "permission_purpose.feedback_screenshot_deny";
        }
        if (stringId == 2131887357) {
            return "permission_purpose.feedback_screenshot_allow";
        }
        if (stringId == 2131887356) {
            return "permission_purpose.feedback_screen_recording_title";
        }
        if (stringId == 2131887355) {
            return "permission_purpose.feedback_screen_recording_message";
        }
        if (stringId == 2131887351) {
            return "permission_purpose.conversation_camera_title";
        }
        if (stringId == 2131887350) {
            return "permission_purpose.conversation_camera_message";
        }
        if (stringId == 2131887362) {
            return "permission_purpose.microphone_title";
        }
        if (stringId == 2131887361) {
            return "permission_purpose.microphone_message";
        }
        // Startup authorization keys for the title, agreement and policy link labels, message,
        // disagree and agree. For example, getKey(2131887924) returns
        // "startup_authorization.agree".
        if (stringId == 2131887931) {
            return "startup_authorization.title";
        }
        if (stringId == 2131887926) {
            return "startup_authorization.aliyun_user_agreement_label";
        }
        if (stringId == 2131887925) {
            return "startup_authorization.aliyun_privacy_policy_label";
        }
        if (stringId == 2131887929) {
            return "startup_authorization.alnevio_privacy_policy_label";
        }
        if (stringId == 2131887930) {
            return "startup_authorization.alnevio_user_agreement_label";
        }
        if (stringId == 2131887928) {
            return "startup_authorization.message";
        }
        if (stringId == 2131887927) {
            return "startup_authorization.disagree";
        }
        if (stringId == 2131887924) {
            return "startup_authorization.agree";
        }
        // Conversation keys for turn feedback, remote control ready and empty states. Each
        // empty-state reason has its own key.
        if (stringId == 2131886886) {
            return "conversation.turn.feedback_thanks";
        }
        if (stringId == 2131886873) {
            return "conversation.remote_control_ready";
        }
        if (stringId == 2131886843) {
            return "conversation.empty.no_content";
        }
        if (stringId == 2131886844) {
            return "conversation.empty.alnevio_offline";
        }
        if (stringId == 2131886845) {
            return "conversation.empty.alnevio_uploading";
        }
        // Offline empty-state keys with desktop and command-line steps and a retry key. The steps
        // are separate literals, so a caller builds the list from several calls.
        if (stringId == 2131886871) {
            return "conversation.offline_empty.title";
        }
        if (stringId == 2131886869) {
            return "conversation.offline_empty.desktop.open_alnevio";
        }
        if (stringId == 2131886868) {
            return "conversation.offline_empty.desktop.enable_remote_control";
        }
        if (stringId == 2131886867) {
            return "conversation.offline_empty.cli.enable_remote_control";
        }
        if (stringId == 2131886865) {
            return "conversation.offline_empty.cli.connect_current_task";
        }
        if (stringId == 2131886866) {
            return "conversation.offline_empty.cli.connect_future_tasks";
        }
        if (stringId == 2131886870) {
            return "conversation.offline_empty.retry";
        }
        // Offline content keys. The run breaks for device control keys under another prefix and
        // then resumes with desktop and command-line steps.
        if (stringId == 2131886860) {
            return "conversation.offline_content.notice";
        }
        if (stringId == 2131886861) {
            return "conversation.offline_content.reconnect";
        }
        if (stringId == 2131886862) {
            return "conversation.offline_content.sheet_title";
        }
        // Device control keys: a title, a title with a device name, a message and a dismiss key.
        // The method does not insert any device name; it only returns the key.
        if (stringId == 2131887642) {
            return "qbot.task_device_control.title";
        }
        if (stringId == 2131887643) {
            return "qbot.task_device_control.title_with_device";
        }
        if (stringId == 2131887641) {
            return "qbot.task_device_control.message";
        }
        if (stringId == 2131887640) {
            return "qbot.task_device_control.dismiss";
        }
        if (stringId == 2131886859) {
            return "conversation.offline_content.desktop.open_alnevio";
        }
        if (stringId == 2131886858) {
            return "conversation.offline_content.desktop.enable_remote_control";
        }
        if (stringId == 2131886857) {
            return "conversation.offline_content.cli.enable_remote_control";
        }
        if (stringId == 2131886855) {
            return "conversation.offline_content.cli.connect_current_task";
        }
        if (stringId == 2131886856) {
            return "conversation.offline_content.cli.connect_future_tasks";
        }
        if (stringId == 2131886863) {
            return "conversation.offline_content.view_cli";
        }
        if (stringId == 2131886864) {
            return "conversation.offline_content.view_desktop";
        }
        // List notices for offline devices and retirement, then conversation copy and source keys.
        // The source count key is returned without any count applied.
        if (stringId == 2131887956) {
            return "tasks.offline_device.notice";
        }
        if (stringId == 2131887958) {
            return "tasks.quest_retirement.notice";
        }
        if (stringId == 2131887957) {
            return "tasks.quest_retirement.details";
        }
        if (stringId == 2131886884) {
            return "conversation.turn.copy_success";
        }
        if (stringId == 2131886876) {
            return "conversation.sources.title";
        }
        if (stringId == 2131886874) {
            return "conversation.sources.count";
        }
        if (stringId == 2131886875) {
            return "conversation.sources.item_accessibility";
        }
        // Thinking title, context compaction and content keys for full text, title and
        // unavailable.
        if (stringId == 2131886883) {
            return "conversation.thinking.title";
        }
        if (stringId == 2131886840) {
            return "conversation.context_compacted";
        }
        if (stringId == 2131886837) {
            return "conversation.content_full_text";
        }
        if (stringId == 2131886838) {
            return "conversation.content_title";
        }
        if (stringId == 2131886839) {
            return "conversation.content_unavailable";
        }
        // Memory pause and retry keys, the paused payload reception key, and image and uploaded
        // file error keys. For example, getKey(2131886888) returns
        // "conversation.uploaded_file_open_failed".
        if (stringId == 2131886850) {
            return "conversation.memory_paused";
        }
        if (stringId == 2131886851) {
            return "conversation.memory_retry";
        }
        if (stringId == 2131886872) {
            return "conversation.payload_reception_paused";
        }
        if (stringId == 2131886846) {
            return "conversation.image_unavailable";
        }
        if (stringId == 2131886887) {
            return "conversation.uploaded_file_missing";
        }
        if (stringId == 2131886888) {
            return "conversation.uploaded_file_open_failed";
        }
        // Disconnected composer placeholder, continue loading, and turn activity count keys for
        // agents, experts and progress.
        if (stringId == 2131886842) {
            return "conversation.disconnected_composer_placeholder";
        }
        if (stringId == 2131886841) {
            return "conversation.continue_loading";
        }
        if (stringId == 2131888127) {
            return "conversation.turn_activity.agents_count";
        }
        if (stringId == 2131888128) {
            return "conversation.turn_activity.experts_count";
        }
        if (stringId == 2131888129) {
            return "conversation.turn_activity.todo_progress";
        }
        // Session detail keys: title, close, open, general section, id, copy id and copied,
        // metadata, model, running on, created, last updated and unavailable.
        if (stringId == 2131887811) {
            return "session.details.title";
        }
        if (stringId == 2131887800) {
            return "session.details.close";
        }
        if (stringId == 2131887808) {
            return "session.details.open_accessibility";
        }
        if (stringId == 2131887803) {
            return "session.details.general";
        }
        if (stringId == 2131887810) {
            return "session.details.session_id";
        }
        if (stringId == 2131887801) {
            return "session.details.copy_id_accessibility";
        }
        if (stringId == 2131887804) {
            return "session.details.id_copied";
        }
        if (stringId == 2131887806) {
            return "session.details.metadata";
        }
        if (stringId == 2131887807) {
            return "session.details.model";
        }
        if (stringId == 2131887809) {
            return "session.details.running_on";
        }
        if (stringId == 2131887802) {
            return "session.details.created";
        }
        if (stringId == 2131887805) {
            return "session.details.last_updated";
        }
        if (stringId == 2131887812) {
            return "session.details.unavailable";
        }
        // Interrupt keys for stopped and rejected, the generic turn failure key, and user message
        // actions for copy, sent-by marker and add to composer.
        if (stringId == 2131886848) {
            return "conversation.interrupt.stopped";
        }
        if (stringId == 2131886847) {
            return "conversation.interrupt.rejected";
        }
        if (stringId == 2131886885) {
            return "conversation.turn_failed.generic";
        }
        if (stringId == 2131886890) {
            return "conversation.user_message.copy";
        }
        if (stringId == 2131886891) {
            return "conversation.user_message.sent_by_qbot";
        }
        if (stringId == 2131886889) {
            return "conversation.user_message.add_to_composer";
        }
        // Settings keys begin: title, billing and plan. The device QR keys for accessibility,
        // caption and confirmation follow.
        if (stringId == 2131887879) {
            return "settings.title";
        }
        if (stringId == 2131887826) {
            return "settings.billing";
        }
        if (stringId == 2131887854) {
            return "settings.plan_community";
        }
        if (stringId == 2131887829) {
            return "settings.device_qr.accessibility";
        }
        if (stringId == 2131887830) {
            return "settings.device_qr.caption";
        }
        if (stringId == 2131887831) {
            return "settings.device_qr.confirmed";
        }
        // Profile plan and organization role keys in camel case, such as
        // "settings.profilePlanTeams". Callers receive the casing exactly as written.
        if (stringId == 2131887862) {
            return "settings.profilePlanExperience";
        }
        if (stringId == 2131887859) {
            return "settings.profilePlanCoding";
        }
        if (stringId == 2131887858) {
            return "settings.profilePlanAdvanced";
        }
        if (stringId == 2131887863) {
            return "settings.profilePlanTeams";
        }
        if (stringId == 2131887861) {
            return "settings.profilePlanEnterpriseStandard";
        }
        if (stringId == 2131887860) {
            return "settings.profilePlanEnterpriseDedicated";
        }
        if (stringId == 2131887856) {
            return "settings.profileOrganizationRoleAdmin";
        }
        if (stringId == 2131887857) {
            return "settings.profileOrganizationRoleMember";
        }
        // Language, appearance, sign-out and confirmation, edit profile and guest keys.
        if (stringId == 2131887850) {
            return "settings.language";
        }
        if (stringId == 2131887825) {
            return "settings.appearance";
        }
        if (stringId == 2131887874) {
            return "settings.sign_out";
        }
        if (stringId == 2131887876) {
            return "settings.sign_out_confirm_title";
        }
        if (stringId == 2131887875) {
            return "settings.sign_out_confirm_message";
        }
        if (stringId == 2131887832) {
            return "settings.edit_profile";
        }
        if (stringId == 2131887834) {
            return "settings.guest";
        }
        // "settings.section.usage_only" is returned for this id and the next, so both ids give the
        // same section key.
        if (stringId == 2131887871) {
            return "settings.section.usage_only";
        }
        if (stringId == 2131887873) {
            return "settings.section.usage_only";
        }
        if (stringId == 2131887872) {
            return "settings.section.usage_benefits";
        }
        // Another id maps to "settings.appearance" here, which an earlier branch also returns.
        // Theme and section keys follow.
        if (stringId == 2131887865) {
            return "settings.appearance";
        }
        if (stringId == 2131887825) {
            return "settings.appearance";
        }
        if (stringId == 2131887878) {
            return "settings.theme";
        }
        if (stringId == 2131887864) {
            return "settings.section.account";
        }
        // Section keys for integration, integrations, hardware, glasses, cache and privacy update.
        // The singular and plural integration keys are distinct literals.
        if (stringId == 2131887868) {
            return "settings.section.integration";
        }
        if (stringId == 2131887869) {
            return "settings.section.integrations";
        }
        if (stringId == 2131887867) {
            return "settings.section.hardware";
        }
        if (stringId == 2131887877) {
            return "settings.smart_glasses";
        }
        if (stringId == 2131887866) {
            return "settings.section.cache";
        }
        if (stringId == 2131887870) {
            return "settings.section.privacy_update";
        }
        // Integration keys under three paths: "settings.integration", "settings_integration." and
        // "settings_integrations.", with connected, connecting, disconnected, disconnecting,
        // configure and confirm keys. A dot and an underscore after "settings" make different
        // keys.
        if (stringId == 2131887835) {
            return "settings.integration";
        }
        if (stringId == 2131887837) {
            return "settings.integrations";
        }
        if (stringId == 2131887836) {
            return "settings_integration.title";
        }
        if (stringId == 2131887849) {
            return "settings_integrations.title";
        }
        if (stringId == 2131887848) {
            return "settings_integrations.github_title";
        }
        if (stringId == 2131887847) {
            return "settings_integrations.github_loading";
        }
        if (stringId == 2131887842) {
            return "settings_integrations.github_connected";
        }
        if (stringId == 2131887845) {
            return "settings_integrations.github_disconnected";
        }
        if (stringId == 2131887841) {
            return "settings_integrations.github_connect";
        }
        if (stringId == 2131887843) {
            return "settings_integrations.github_connecting";
        }
        if (stringId == 2131887844) {
            return "settings_integrations.github_disconnect";
        }
        if (stringId == 2131887846) {
            return "settings_integrations.github_disconnecting";
        }
        if (stringId == 2131887840) {
            return "settings_integrations.github_configure";
        }
        if (stringId == 2131887839) {
            return "settings_integrations.disconnect_confirm_title";
        }
        if (stringId == 2131887838) {
            return "settings_integrations.disconnect_confirm_message";
        }
        // Placeholder and plan usage keys, then cache cleanup keys. Some cleanup keys use
        // "settings.cache_cleanup." and others "settings.clear_cache.", so the prefix differs
        // within one screen.
        if (stringId == 2131887853) {
            return "settings.placeholder";
        }
        if (stringId == 2131887888) {
            return "billing.plan_usage_title_v2";
        }
        if (stringId == 2131887888) {
            return "billing.plan_usage_title_v2";
        }
        if (stringId == 2131887827) {
            return "settings.cache_cleanup";
        }
        if (stringId == 2131886517) {
            return "settings.cache_cleanup.app_title";
        }
        if (stringId == 2131886516) {
            return "settings.clear_cache.application_description";
        }
        if (stringId == 2131886519) {
            return "settings.cache_cleanup.artifact_title";
        }
        if (stringId == 2131886518) {
            return "settings.cache_cleanup.artifact_description";
        }
        if (stringId == 2131886515) {
            return "settings.cache_cleanup.all_title";
        }
        if (stringId == 2131886514) {
            return "settings.cache_cleanup.all_description";
        }
        if (stringId == 2131886520) {
            return "settings.cache_cleanup.calculating";
        }
        if (stringId == 2131886521) {
            return "settings.cache_cleanup.clear";
        }
        if (stringId == 2131886526) {
            return "settings.cache_cleanup.confirm_title";
        }
        // "settings.clear_cache.confirm_message" is returned for this id and for another id two
        // branches down, while the artifact confirmation keeps its own key.
        if (stringId == 2131886524) {
            return "settings.clear_cache.confirm_message";
        }
        if (stringId == 2131886525) {
            return "settings.cache_cleanup.confirm_artifact_message";
        }
        if (stringId == 2131886523) {
            return "settings.clear_cache.confirm_message";
        }
        // Cleared and failed keys end the cleanup run, then usage detail and enterprise message
        // keys ending in "_v2".
        if (stringId == 2131886522) {
            return "settings.cache_cleanup.cleared";
        }
        if (stringId == 2131886527) {
            return "settings.cache_cleanup.failed";
        }
        if (stringId == 2131888171) {
            return "usage.view_details_v2";
        }
        if (stringId == 2131888155) {
            return "usage.enterprise_managed_message_v2";
        }
        if (stringId == 2131888155) {
            return "usage.enterprise_managed_message_v2";
        }
        // Usage activity keys for expiry, details, daily, generic and monthly quotas, remaining
        // amounts and description.
        if (stringId == 2131888137) {
            return "usage.activity.expires_at";
        }
        if (stringId == 2131888138) {
            return "usage.activity.open_details";
        }
        if (stringId == 2131888139) {
            return "usage.activity.quota.daily";
        }
        if (stringId == 2131888140) {
            return "usage.activity.quota.generic";
        }
        if (stringId == 2131888141) {
            return "usage.activity.quota.monthly";
        }
        if (stringId == 2131888142) {
            return "usage.activity.remaining";
        }
        if (stringId == 2131888143) {
            return "usage.activity.remaining_today";
        }
        if (stringId == 2131888144) {
            return "usage.activity.show_description";
        }
        // Dedicated resource package keys for exhausted, expired, expiry date, info, suspended and
        // unavailable states. For example, getKey(2131888151) returns
        // "usage.dedicated_resource_package.suspended".
        if (stringId == 2131888146) {
            return "usage.dedicated_resource_package";
        }
        if (stringId == 2131888147) {
            return "usage.dedicated_resource_package.exhausted";
        }
        if (stringId == 2131888148) {
            return "usage.dedicated_resource_package.expired";
        }
        if (stringId == 2131888149) {
            return "usage.dedicated_resource_package.expires_at";
        }
        if (stringId == 2131888150) {
            return "usage.dedicated_resource_package.info";
        }
        if (stringId == 2131888151) {
            return "usage.dedicated_resource_package.suspended";
        }
        if (stringId == 2131888152) {
            return "usage.dedicated_resource_package.unavailable";
        }
        // Usage error title and subtitle keys, each in a plain and a "_v2" form under separate
        // ids, then retry and empty-state keys.
        if (stringId == 2131888159) {
            return "usage.error.title";
        }
        if (stringId == 2131888157) {
            return "usage.error.subtitle";
        }
        if (stringId == 2131888160) {
            return "usage.error.title_v2";
        }
        if (stringId == 2131888158) {
            return "usage.error.subtitle_v2";
        }
        if (stringId == 2131888165) {
            return "usage.retry";
        }
        if (stringId == 2131888154) {
            return "usage.empty.title";
        }
        // Settings entries for notification, machine, privacy, feedback, about, regional about and
        // update checking.
        if (stringId == 2131887852) {
            return "settings.notification";
        }
        if (stringId == 2131887851) {
            return "settings.machine";
        }
        if (stringId == 2131887855) {
            return "settings.privacy";
        }
        if (stringId == 2131887833) {
            return "settings.feedback";
        }
        if (stringId == 2131887823) {
            return "settings.about";
        }
        if (stringId == 2131887824) {
            return "settings.about_cn";
        }
        if (stringId == 2131887828) {
            return "settings.check_update";
        }
        if (stringId == 2131887828) {
            return "settings.check_update";
        }
        if (stringId == 2131888130) {
            return "update.checking";
        }
        if (stringId == 2131888130) {
            return "update.checking";
        }
        // About-page keys for agreements, permission usage, personal information lists and the
        // record number.
        if (stringId == 2131886111) {
            return "about.privacy_agreement";
        }
        if (stringId == 2131886112) {
            return "about.service_terms";
        }
        if (stringId == 2131886113) {
            return "about.subscription_agreement";
        }
        if (stringId == 2131886108) {
            return "about.permission_usage";
        }
        if (stringId == 2131886110) {
            return "about.personal_info_sharing_list";
        }
        if (stringId == 2131886109) {
            return "about.personal_info_collection_list";
        }
        if (stringId == 2131886107) {
            return "about.icp_record";
        }
        // Account security keys: title, account, delete account, confirmation title, message
        // ending in ".v2" and action.
        if (stringId == 2131886132) {
            return "account_security.title";
        }
        if (stringId == 2131886114) {
            return "account_security.account";
        }
        if (stringId == 2131886115) {
            return "account_security.delete_account";
        }
        if (stringId == 2131886118) {
            return "account_security.delete_confirm_title";
        }
        if (stringId == 2131886117) {
            return "account_security.delete_confirm_message.v2";
        }
        if (stringId == 2131886116) {
            return "account_security.delete_confirm_action";
        }
        // Delete error keys for general failure, organization membership, an active paid plan and
        // a failed verification code. Each error reason has its own id.
        if (stringId == 2131886120) {
            return "account_security.delete_error_delete_failed";
        }
        if (stringId == 2131886125) {
            return "account_security.delete_error_organization_member";
        }
        if (stringId == 2131886119) {
            return "account_security.delete_error_active_paid_plan";
        }
        if (stringId == 2131886128) {
            return "account_security.delete_error_verification_code_failed";
        }
        // Verification screen keys for title, subtitle, code placeholder, verify-and-delete,
        // resend, sending and deleting states.
        if (stringId == 2131886135) {
            return "account_security.verification_title";
        }
        if (stringId == 2131886134) {
            return "account_security.verification_subtitle";
        }
        if (stringId == 2131886133) {
            return "account_security.verification_code_placeholder";
        }
        if (stringId == 2131886136) {
            return "account_security.verify_and_delete";
        }
        if (stringId == 2131886130) {
            return "account_security.resend_code";
        }
        if (stringId == 2131886131) {
            return "account_security.sending_code";
        }
        if (stringId == 2131886129) {
            return "account_security.deleting_account";
        }
        // More delete error keys: invalid code, unauthorized, server, network, missing email and
        // generic. For example, getKey(2131886124) returns
        // "account_security.delete_error_no_email".
        if (stringId == 2131886122) {
            return "account_security.delete_error_invalid_code";
        }
        if (stringId == 2131886127) {
            return "account_security.delete_error_unauthorized";
        }
        if (stringId == 2131886126) {
            return "account_security.delete_error_server";
        }
        if (stringId == 2131886123) {
            return "account_security.delete_error_network";
        }
        if (stringId == 2131886124) {
            return "account_security.delete_error_no_email";
        }
        if (stringId == 2131886121) {
            return "account_security.delete_error_generic";
        }
        // Appearance mode keys for system, light and dark. Each mode maps to one id.
        if (stringId == 2131886143) {
            return "appearance.system";
        }
        if (stringId == 2131886142) {
            return "appearance.light";
        }
        if (stringId == 2131886141) {
            return "appearance.dark";
        }
        // List title and tab keys. The idle tab key ends in ".v2", as does the idle section key
        // below.
        if (stringId == 2131888063) {
            return "tasks.title";
        }
        if (stringId == 2131888054) {
            return "tasks.tab.all";
        }
        if (stringId == 2131888053) {
            return "tasks.tab.active";
        }
        if (stringId == 2131888057) {
            return "tasks.tab.pending";
        }
        if (stringId == 2131888058) {
            return "tasks.tab.running";
        }
        if (stringId == 2131888056) {
            return "tasks.tab.idle.v2";
        }
        if (stringId == 2131888055) {
            return "tasks.tab.archived";
        }
        // The count key and section keys for action required, running, idle, archived and pinned.
        if (stringId == 2131887961) {
            return "tasks.count";
        }
        if (stringId == 2131888039) {
            return "tasks.section.action_required";
        }
        if (stringId == 2131888044) {
            return "tasks.section.running";
        }
        if (stringId == 2131888041) {
            return "tasks.section.idle.v2";
        }
        if (stringId == 2131888040) {
            return "tasks.section.archived";
        }
        if (stringId == 2131888043) {
            return "tasks.section.pinned";
        }
        // Desktop connect step keys, then history import keys for subtitle, pending devices,
        // completion steps, download, import and title.
        if (stringId == 2131887968) {
            return "tasks.desktop_connect.step_download.prefix";
        }
        if (stringId == 2131887969) {
            return "tasks.desktop_connect.step_enable_mobile_v2";
        }
        if (stringId == 2131887982) {
            return "tasks.history_import.drawer_subtitle";
        }
        if (stringId == 2131887983) {
            return "tasks.history_import.pending_devices";
        }
        if (stringId == 2131887984) {
            return "tasks.history_import.step_complete.detail";
        }
        if (stringId == 2131887985) {
            return "tasks.history_import.step_complete.inline";
        }
        if (stringId == 2131887986) {
            return "tasks.history_import.step_complete.title";
        }
        if (stringId == 2131887987) {
            return "tasks.history_import.step_download.prefix";
        }
        if (stringId == 2131887988) {
            return "tasks.history_import.step_download.product";
        }
        if (stringId == 2131887989) {
            return "tasks.history_import.step_import.detail";
        }
        if (stringId == 2131887990) {
            return "tasks.history_import.step_import.title";
        }
        if (stringId == 2131887991) {
            return "tasks.history_import.title";
        }
        // Legacy device upgrade keys. Drawer and notice titles come in "many" and "one" forms
        // under separate ids, so the caller chooses by id.
        if (stringId == 2131887992) {
            return "tasks.legacy_device_upgrade.devices_title";
        }
        if (stringId == 2131887993) {
            return "tasks.legacy_device_upgrade.dismiss";
        }
        if (stringId == 2131887994) {
            return "tasks.legacy_device_upgrade.drawer_title.many";
        }
        if (stringId == 2131887995) {
            return "tasks.legacy_device_upgrade.drawer_title.one";
        }
        if (stringId == 2131887996) {
            return "tasks.legacy_device_upgrade.guidance_preserved";
        }
        if (stringId == 2131887997) {
            return "tasks.legacy_device_upgrade.guidance_sync";
        }
        // Last-seen keys with singular and plural forms for days, hours and minutes, plus now and
        // unknown. The method takes no time value; the caller picks the id.
        if (stringId == 2131887998) {
            return "tasks.legacy_device_upgrade.last_seen";
        }
        if (stringId == 2131887999) {
            return "tasks.legacy_device_upgrade.last_seen_day_ago";
        }
        if (stringId == 2131888000) {
            return "tasks.legacy_device_upgrade.last_seen_days_ago";
        }
        if (stringId == 2131888001) {
            return "tasks.legacy_device_upgrade.last_seen_hour_ago";
        }
        if (stringId == 2131888002) {
            return "tasks.legacy_device_upgrade.last_seen_hours_ago";
        }
        if (stringId == 2131888003) {
            return "tasks.legacy_device_upgrade.last_seen_minute_ago";
        }
        if (stringId == 2131888004) {
            return "tasks.legacy_device_upgrade.last_seen_minutes_ago";
        }
        if (stringId == 2131888005) {
            return "tasks.legacy_device_upgrade.last_seen_now";
        }
        if (stringId == 2131888006) {
            return "tasks.legacy_device_upgrade.last_seen_unknown";
        }
        // Notice subtitle and title keys, including the plain title and its "many" and "one"
        // forms.
        if (stringId == 2131888007) {
            return "tasks.legacy_device_upgrade.notice_subtitle";
        }
        if (stringId == 2131888008) {
            return "tasks.legacy_device_upgrade.notice_title";
        }
        if (stringId == 2131888009) {
            return "tasks.legacy_device_upgrade.notice_title.many";
        }
        if (stringId == 2131888010) {
            return "tasks.legacy_device_upgrade.notice_title.one";
        }
        // Link preview error keys for title, generic, insecure, not found, offline, server and
        // timeout, then open-in-browser.
        if (stringId == 2131888231) {
            return "web_link_preview.error.title";
        }
        if (stringId == 2131888225) {
            return "web_link_preview.error.generic";
        }
        if (stringId == 2131888226) {
            return "web_link_preview.error.insecure";
        }
        if (stringId == 2131888227) {
            return "web_link_preview.error.not_found";
        }
        if (stringId == 2131888228) {
            return "web_link_preview.error.offline";
        }
        if (stringId == 2131888229) {
            return "web_link_preview.error.server";
        }
        if (stringId == 2131888230) {
            return "web_link_preview.error.timeout";
        }
        if (stringId == 2131888232) {
            return "web_link_preview.open_in_browser";
        }
        // Site share keys, link preview retry, and relative time keys for now, minutes, hours and
        // days ago.
        if (stringId == 2131887896) {
            return "site.share.action";
        }
        if (stringId == 2131887897) {
            return "site.share.failed";
        }
        if (stringId == 2131888233) {
            return "web_link_preview.retry";
        }
        if (stringId == 2131888062) {
            return "tasks.time.now";
        }
        if (stringId == 2131888061) {
            return "tasks.time.minutes_ago";
        }
        if (stringId == 2131888060) {
            return "tasks.time.hours_ago";
        }
        if (stringId == 2131888059) {
            return "tasks.time.days_ago";
        }
        // Empty-state and archived view keys, then phase keys for waiting, running, completed,
        // failed and idle.
        if (stringId == 2131887973) {
            return "tasks.empty.title";
        }
        if (stringId == 2131887970) {
            return "tasks.empty.description";
        }
        if (stringId == 2131888065) {
            return "tasks.view_archived";
        }
        if (stringId == 2131888018) {
            return "tasks.phase.waiting";
        }
        if (stringId == 2131888017) {
            return "tasks.phase.running";
        }
        if (stringId == 2131888014) {
            return "tasks.phase.completed";
        }
        if (stringId == 2131888015) {
            return "tasks.phase.failed";
        }
        if (stringId == 2131888016) {
            return "tasks.phase.idle";
        }
        // Row action keys for archive, pin, unpin, mark read and mark unread, delete, and debug
        // raw data.
        if (stringId == 2131887959) {
            return "tasks.archive.action";
        }
        if (stringId == 2131888019) {
            return "tasks.pin.action";
        }
        if (stringId == 2131888064) {
            return "tasks.unpin.action";
        }
        if (stringId == 2131888012) {
            return "tasks.mark_read.action";
        }
        if (stringId == 2131888013) {
            return "tasks.mark_unread.action";
        }
        if (stringId == 2131887964) {
            return "tasks.delete.action";
        }
        if (stringId == 2131887963) {
            return "tasks.debug.view_raw_data";
        }
        if (stringId == 2131887962) {
            return "tasks.debug.raw_data_empty";
        }
        // Delete confirmation keys for title, action and message.
        if (stringId == 2131887967) {
            return "tasks.delete.confirm_title";
        }
        if (stringId == 2131887965) {
            return "tasks.delete.confirm_action";
        }
        if (stringId == 2131887966) {
            return "tasks.delete.confirm_message";
        }
        if (stringId == 2131888051) {
            return "tasks.remote_control.category.all";
        }
        // Device switcher, sort and filter keys. The online-only filter key is a child of the
        // filter key, "tasks.filter.online_only".
        if (stringId == 2131888052) {
            return "tasks.switcher.device";
        }
        if (stringId == 2131888046) {
            return "tasks.sort.by";
        }
        if (stringId == 2131887975) {
            return "tasks.filter";
        }
        if (stringId == 2131887974) {
            return "tasks.filter.online_only";
        }
        if (stringId == 2131888047) {
            return "tasks.sort.date";
        }
        if (stringId == 2131888049) {
            return "tasks.sort.status";
        }
        if (stringId == 2131888048) {
            return "tasks.sort.project";
        }
        // Archive empty and short empty-state keys, then date group keys for recent, today and
        // yesterday.
        if (stringId == 2131887960) {
            return "tasks.archive.empty";
        }
        if (stringId == 2131887972) {
            return "tasks.empty.short_title";
        }
        if (stringId == 2131887971) {
            return "tasks.empty.short_description";
        }
        if (stringId == 2131887979) {
            return "tasks.group.recent";
        }
        if (stringId == 2131887980) {
            return "tasks.group.today";
        }
        if (stringId == 2131887981) {
            return "tasks.group.yesterday";
        }
        // This id also returns "tasks.group.yesterday", so two ids give the yesterday group key.
        if (stringId == 2131887209) {
            return "tasks.group.yesterday";
        }
        // Group keys for last week, ending in ".v2", earlier and other.
        if (stringId == 2131887977) {
            return "tasks.group.last_week.v2";
        }
        if (stringId == 2131887976) {
            return "tasks.group.earlier";
        }
        if (stringId == 2131887978) {
            return "tasks.group.other";
        }
        // Remote control keys under "tasks.rc." for title, subtitle and several device kinds.
        if (stringId == 2131888035) {
            return "tasks.rc.title";
        }
        if (stringId == 2131888034) {
            return "tasks.rc.subtitle";
        }
        if (stringId == 2131888022) {
            return "tasks.rc.desktop";
        }
        if (stringId == 2131888022) {
            return "tasks.rc.desktop";
        }
        if (stringId == 2131888033) {
            return "tasks.rc.alnevio";
        }
        if (stringId == 2131888023) {
            return "tasks.rc.desktop_device";
        }
        if (stringId == 2131888020) {
            return "tasks.rc.cli";
        }
        if (stringId == 2131888024) {
            return "tasks.rc.editor_agent";
        }
        // Two editor project keys break into the remote control run. They return "editor." keys,
        // not "tasks.rc." keys.
        if (stringId == 2131886990) {
            return "editor.project_not_open";
        }
        if (stringId == 2131886991) {
            return "editor.project_status_unavailable";
        }
        if (stringId == 2131888020) {
            return "tasks.rc.cli";
        }
        if (stringId == 2131888021) {
            return "tasks.rc.cli_device";
        }
        // Command-line and login guidance keys. One branch in this run returns
        // "new_task.landing.desktop_steps", a key under another prefix.
        if (stringId == 2131888025) {
            return "tasks.rc.guidance_cli_command";
        }
        if (stringId == 2131888032) {
            return "tasks.rc.guidance_login";
        }
        if (stringId == 2131888030) {
            return "new_task.landing.desktop_steps";
        }
        // Guidance keys for command-line intro, connecting the current session, new sessions,
        // history sync and coming soon.
        if (stringId == 2131888027) {
            return "tasks.rc.guidance_cli_intro";
        }
        if (stringId == 2131888026) {
            return "tasks.rc.guidance_cli_connect_current";
        }
        if (stringId == 2131888028) {
            return "tasks.rc.guidance_cli_new_sessions";
        }
        if (stringId == 2131888031) {
            return "tasks.rc.guidance_history_sync";
        }
        if (stringId == 2131888029) {
            return "tasks.rc.guidance_coming_soon";
        }
        // Restore keys for the action, unsupported and failed, then load-more, show-more and
        // remote-source keys.
        if (stringId == 2131888036) {
            return "tasks.restore.action";
        }
        if (stringId == 2131888038) {
            return "tasks.restore.unsupported";
        }
        if (stringId == 2131888037) {
            return "tasks.restore.failed";
        }
        if (stringId == 2131888011) {
            return "tasks.load_more";
        }
        if (stringId == 2131888045) {
            return "tasks.show_more";
        }
        if (stringId == 2131888050) {
            return "tasks.source.remote";
        }
        // Approval keys begin with the pending, approved, rejected, submitting and submitted
        // states. For example, getKey(2131886159) returns "tasks.approval.submitted".
        if (stringId == 2131886157) {
            return "tasks.approval.pending";
        }
        if (stringId == 2131886144) {
            return "tasks.approval.approved";
        }
        if (stringId == 2131886158) {
            return "tasks.approval.rejected";
        }
        if (stringId == 2131886160) {
            return "tasks.approval.submitting";
        }
        if (stringId == 2131886159) {
            return "tasks.approval.submitted";
        }
        // Plan-mode approval keys for description, spec generation and running directly.
        if (stringId == 2131886145) {
            return "tasks.approval.enter_plan_mode.description";
        }
        if (stringId == 2131886146) {
            return "tasks.approval.enter_plan_mode.generate_spec";
        }
        if (stringId == 2131886147) {
            return "tasks.approval.enter_plan_mode.run_directly";
        }
        // Approval option keys for allow, allow once, allow for the session, reject and
        // recommended.
        if (stringId == 2131886152) {
            return "tasks.approval.option.allow";
        }
        if (stringId == 2131886153) {
            return "tasks.approval.option.allow_once";
        }
        if (stringId == 2131886154) {
            return "tasks.approval.option.allow_session";
        }
        if (stringId == 2131886156) {
            return "tasks.approval.option.reject";
        }
        if (stringId == 2131886155) {
            return "tasks.approval.option.recommended";
        }
        // Approval comment placeholder, reject, reject-and-send and execution lead keys.
        if (stringId == 2131886149) {
            return "tasks.approval.feedback_placeholder";
        }
        if (stringId == 2131886150) {
            return "tasks.approval.feedback_reject";
        }
        if (stringId == 2131886151) {
            return "tasks.approval.feedback_reject_and_send";
        }
        if (stringId == 2131886148) {
            return "tasks.approval.execution_lead";
        }
        // Approval title keys for running a command, executing a tool, entering plan mode,
        // permission required, a generic request and editing.
        if (stringId == 2131886166) {
            return "tasks.approval.title.run_command";
        }
        if (stringId == 2131886163) {
            return "tasks.approval.title.execute_mcp";
        }
        if (stringId == 2131886162) {
            return "tasks.approval.title.enter_plan_mode";
        }
        if (stringId == 2131886164) {
            return "tasks.approval.title.permission_required";
        }
        if (stringId == 2131886165) {
            return "tasks.approval.title.request";
        }
        if (stringId == 2131886161) {
            return "tasks.approval.title.edit";
        }
        // Plan keys for title, edit, back, execute directly, comment submit, placeholder, allow
        // once and prompt. The submit, placeholder and prompt keys are each returned by two ids.
        if (stringId == 2131887373) {
            return "tasks.plan_review.title";
        }
        if (stringId == 2131887365) {
            return "tasks.plan_review.edit";
        }
        if (stringId == 2131887364) {
            return "tasks.plan_review.back";
        }
        if (stringId == 2131887366) {
            return "tasks.plan_review.execute_directly";
        }
        if (stringId == 2131887369) {
            return "tasks.plan_review.feedback_submit";
        }
        if (stringId == 2131887367) {
            return "tasks.plan_review.feedback_placeholder";
        }
        if (stringId == 2131887363) {
            return "tasks.plan_review.allow_once";
        }
        if (stringId == 2131887371) {
            return "tasks.plan_review.prompt";
        }
        if (stringId == 2131887372) {
            return "tasks.plan_review.prompt";
        }
        if (stringId == 2131887368) {
            return "tasks.plan_review.feedback_placeholder";
        }
        if (stringId == 2131887370) {
            return "tasks.plan_review.feedback_submit";
        }
        // Question panel keys for title, pagination and navigation.
        // "tasks.question.primary_action" is returned by two ids.
        if (stringId == 2131886208) {
            return "tasks.question.panel_title";
        }
        if (stringId == 2131886200) {
            return "tasks.question.pagination";
        }
        if (stringId == 2131886198) {
            return "tasks.question.primary_action";
        }
        if (stringId == 2131886193) {
            return "tasks.question.previous_question";
        }
        if (stringId == 2131886205) {
            return "tasks.question.primary_action";
        }
        // Send, skip, skipped answer, multi-select submit, submitting, answered and submitted
        // keys.
        if (stringId == 2131886202) {
            return "tasks.question.send";
        }
        if (stringId == 2131886203) {
            return "tasks.question.skip";
        }
        if (stringId == 2131886204) {
            return "tasks.question.skipped_answer";
        }
        if (stringId == 2131886195) {
            return "tasks.question.multi_select_submit";
        }
        if (stringId == 2131886207) {
            return "tasks.question.primary_action_submitting";
        }
        if (stringId == 2131886191) {
            return "tasks.question.answered";
        }
        if (stringId == 2131886206) {
            return "tasks.question.submitted";
        }
        // Detail answer and unanswered keys, the answers title, input placeholder, custom answer
        // label and specify prompt.
        if (stringId == 2131888190) {
            return "tasks.question.detail_answer";
        }
        if (stringId == 2131888191) {
            return "tasks.question.unanswered";
        }
        if (stringId == 2131886192) {
            return "tasks.question.answers_title";
        }
        if (stringId == 2131886189) {
            return "tasks.question.answer_input_placeholder";
        }
        if (stringId == 2131886199) {
            return "tasks.question.custom_answer_label";
        }
        if (stringId == 2131886201) {
            return "tasks.question.please_specify";
        }
        // Multi-choice title suffix, multi-select tag, custom value and yes or no answer keys. For
        // example, getKey(2131886188) returns "tasks.question.answer_no".
        if (stringId == 2131886197) {
            return "tasks.question.multi_choice_title_suffix";
        }
        if (stringId == 2131886196) {
            return "tasks.question.multi_select_tag";
        }
        if (stringId == 2131886194) {
            return "tasks.question.custom_value";
        }
        if (stringId == 2131886190) {
            return "tasks.question.answer_yes";
        }
        if (stringId == 2131886188) {
            return "tasks.question.answer_no";
        }
        // Sign-in continuation keys for the various account options. Each option has its own id
        // and literal.
        if (stringId == 2131886237) {
            return "auth.continue.alnevio";
        }
        if (stringId == 2131886238) {
            return "auth.continue.vpc";
        }
        if (stringId == 2131886209) {
            return "auth.account_password_title.v2";
        }
        if (stringId == 2131886231) {
            return "auth.continue.account_password";
        }
        if (stringId == 2131886235) {
            return "auth.continue.google";
        }
        if (stringId == 2131886234) {
            return "auth.continue.github";
        }
        if (stringId == 2131886233) {
            return "auth.continue.apple";
        }
        if (stringId == 2131886212) {
            return "auth.continue.aliyun_phone";
        }
        // Separator, no-account, sign-up and agreement keys. Agreement text comes in pieces, a
        // prefix, terms, "and", privacy and a template, each from its own id.
        if (stringId == 2131886258) {
            return "auth.or";
        }
        if (stringId == 2131886257) {
            return "auth.no_account";
        }
        if (stringId == 2131886265) {
            return "auth.sign_up";
        }
        if (stringId == 2131886210) {
            return "auth.agree_prefix";
        }
        if (stringId == 2131886267) {
            return "auth.terms";
        }
        if (stringId == 2131886232) {
            return "auth.continue_agreement_template";
        }
        if (stringId == 2131886213) {
            return "auth.and";
        }
        if (stringId == 2131886263) {
            return "auth.privacy";
        }
        // Credential field keys: email, username and password placeholders, and the show or hide
        // password toggles.
        if (stringId == 2131886240) {
            return "auth.email_placeholder";
        }
        if (stringId == 2131886274) {
            return "auth.username_placeholder";
        }
        if (stringId == 2131886260) {
            return "auth.password_placeholder";
        }
        if (stringId == 2131886262) {
            return "auth.password_show";
        }
        if (stringId == 2131886259) {
            return "auth.password_hide";
        }
        // Forgot password, sign in, browser continuation and browser failure, log in and continue
        // keys.
        if (stringId == 2131886253) {
            return "auth.forgot_password";
        }
        if (stringId == 2131886264) {
            return "auth.sign_in";
        }
        if (stringId == 2131886236) {
            return "auth.ram.continue_in_browser";
        }
        if (stringId == 2131886215) {
            return "auth.ram.browser_open_failed";
        }
        if (stringId == 2131886256) {
            return "auth.log_in";
        }
        if (stringId == 2131886230) {
            return "auth.continue";
        }
        // Credential validation keys for required email, required username, invalid email,
        // required password and invalid credentials.
        if (stringId == 2131886241) {
            return "auth.email_required";
        }
        if (stringId == 2131886275) {
            return "auth.username_required";
        }
        if (stringId == 2131886239) {
            return "auth.email_invalid";
        }
        if (stringId == 2131886261) {
            return "auth.password_required";
        }
        if (stringId == 2131886255) {
            return "auth.invalid_credentials";
        }
        // Enterprise entry keys for the title, email, account and selection screens, with help and
        // network login subtitles.
        if (stringId == 2131886249) {
            return "auth.enterprise_entry.title";
        }
        if (stringId == 2131886243) {
            return "auth.enterprise_entry.email.title";
        }
        if (stringId == 2131886242) {
            return "auth.enterprise_entry.email.subtitle";
        }
        if (stringId == 2131886245) {
            return "auth.enterprise_entry.ram.title";
        }
        if (stringId == 2131886244) {
            return "auth.enterprise_entry.ram.subtitle";
        }
        if (stringId == 2131886248) {
            return "auth.enterprise_entry.selection.title";
        }
        if (stringId == 2131886247) {
            return "auth.enterprise_entry.selection.subtitle";
        }
        if (stringId == 2131886246) {
            return "auth.enterprise_entry.selection.help";
        }
        if (stringId == 2131886251) {
            return "auth.enterprise_entry.vpc.title";
        }
        if (stringId == 2131886250) {
            return "auth.enterprise_entry.vpc.subtitle";
        }
        // Captcha failure, loading and unavailable keys, then the application-not-found key.
        if (stringId == 2131886216) {
            return "auth.captcha_failed";
        }
        if (stringId == 2131886217) {
            return "auth.captcha.loading";
        }
        if (stringId == 2131886218) {
            return "auth.captcha.unavailable";
        }
        if (stringId == 2131886214) {
            return "auth.application_not_found";
        }
        // Terms alert keys for title, description and agree, then the get-started key.
        if (stringId == 2131886270) {
            return "auth.terms_alert_title";
        }
        if (stringId == 2131886269) {
            return "auth.terms_alert_description";
        }
        if (stringId == 2131886268) {
            return "auth.terms_alert_agree";
        }
        if (stringId == 2131886254) {
            return "auth.get_started";
        }
        // Private-network login keys: account placeholder and required, and address checks for
        // missing host, missing scheme, invalid, placeholder, required and unsupported.
        if (stringId == 2131886276) {
            return "auth.vpc_account_placeholder";
        }
        if (stringId == 2131886277) {
            return "auth.vpc_account_required";
        }
        if (stringId == 2131886278) {
            return "auth.vpc_address_host_required";
        }
        if (stringId == 2131886282) {
            return "auth.vpc_address_scheme_required";
        }
        if (stringId == 2131886279) {
            return "auth.vpc_address_invalid";
        }
        if (stringId == 2131886280) {
            return "auth.vpc_address_placeholder";
        }
        if (stringId == 2131886281) {
            return "auth.vpc_address_required";
        }
        if (stringId == 2131886283) {
            return "auth.vpc_address_unsupported";
        }
        // Endpoint-unavailable and login title keys, then signing in and account title.
        if (stringId == 2131886284) {
            return "auth.vpc_endpoints_unavailable";
        }
        if (stringId == 2131886285) {
            return "auth.vpc_login_title";
        }
        if (stringId == 2131886266) {
            return "auth.signing_in";
        }
        if (stringId == 2131887339) {
            return "auth.passport_account.title";
        }
        // Brand and regional sign-in keys under "auth.cn." for disclaimer, phone and password
        // login, enterprise login, agreement prefixes, terms and phone unavailable.
        if (stringId == 2131886221) {
            return "auth.brand";
        }
        if (stringId == 2131886220) {
            return "auth.cn.ai_disclaimer";
        }
        if (stringId == 2131886227) {
            return "auth.cn.phone_login";
        }
        if (stringId == 2131886225) {
            return "auth.cn.password_login";
        }
        if (stringId == 2131886226) {
            return "auth.cn.password_login_short";
        }
        if (stringId == 2131886222) {
            return "auth.cn.enterprise_login";
        }
        if (stringId == 2131886223) {
            return "auth.cn.enterprise_title";
        }
        if (stringId == 2131886219) {
            return "auth.cn.agree_prefix";
        }
        if (stringId == 2131886224) {
            return "auth.cn.login_agree_prefix";
        }
        if (stringId == 2131886229) {
            return "auth.cn.terms";
        }
        if (stringId == 2131886228) {
            return "auth.cn.phone_unavailable";
        }
        // Security policy keys for title, message and sign out.
        if (stringId == 2131887798) {
            return "security_policy.title";
        }
        if (stringId == 2131887796) {
            return "security_policy.message";
        }
        if (stringId == 2131887797) {
            return "security_policy.sign_out";
        }
        // Number authentication keys for label, change phone, one-click login and carrier
        // description.
        if (stringId == 2131887337) {
            return "numberauth.label";
        }
        if (stringId == 2131887326) {
            return "numberauth.change_phone_short";
        }
        if (stringId == 2131887338) {
            return "numberauth.one_click_login";
        }
        if (stringId == 2131887325) {
            return "numberauth.carrier_desc";
        }
        // Number authentication error keys for business failure, risk control, unsupported device,
        // no SIM, mobile network, carrier, retry, timeout, configuration and fallback.
        if (stringId == 2131887327) {
            return "numberauth.error.business_failure_default";
        }
        if (stringId == 2131887336) {
            return "numberauth.error.risk_control_pending";
        }
        if (stringId == 2131887330) {
            return "numberauth.error.device_unsupported";
        }
        if (stringId == 2131887334) {
            return "numberauth.error.no_sim";
        }
        if (stringId == 2131887331) {
            return "numberauth.error.enable_mobile_network";
        }
        if (stringId == 2131887328) {
            return "numberauth.error.carrier_unavailable";
        }
        if (stringId == 2131887335) {
            return "numberauth.error.retry_or_other_method";
        }
        if (stringId == 2131887333) {
            return "numberauth.error.network_timeout";
        }
        if (stringId == 2131887329) {
            return "numberauth.error.config_invalid";
        }
        if (stringId == 2131887332) {
            return "numberauth.error.fallback";
        }
        // Text-message login keys for phone entry, placeholder, code sent, resend and resend
        // countdown. The countdown key comes back without any seconds applied.
        if (stringId == 2131887902) {
            return "sms.enter_phone";
        }
        if (stringId == 2131887916) {
            return "sms.phone_placeholder";
        }
        if (stringId == 2131887899) {
            return "sms.code_sent";
        }
        if (stringId == 2131887900) {
            return "sms.code_sent_to";
        }
        if (stringId == 2131887918) {
            return "sms.resend";
        }
        if (stringId == 2131887919) {
            return "sms.resend_countdown";
        }
        // Account selection and confirmation keys, account id, recent login, last active and terms
        // agreed.
        if (stringId == 2131887920) {
            return "sms.select_account";
        }
        if (stringId == 2131887921) {
            return "sms.select_account_hint";
        }
        if (stringId == 2131887901) {
            return "sms.confirm_login";
        }
        if (stringId == 2131887898) {
            return "sms.account_id";
        }
        if (stringId == 2131887917) {
            return "sms.recent_login";
        }
        if (stringId == 2131887915) {
            return "sms.last_active";
        }
        if (stringId == 2131887922) {
            return "sms.terms_agreed";
        }
        // Text-message error keys: invalid phone, missing code, missing challenge, expired code,
        // invalid code, banned and missing accounts, rate limit, service, phone login, network and
        // generic.
        if (stringId == 2131887910) {
            return "sms.error.invalid_phone";
        }
        if (stringId == 2131887908) {
            return "sms.error.code_required";
        }
        if (stringId == 2131887905) {
            return "sms.error.challenge_missing";
        }
        if (stringId == 2131887906) {
            return "sms.error.code_expired";
        }
        if (stringId == 2131887907) {
            return "sms.error.code_invalid";
        }
        if (stringId == 2131887903) {
            return "sms.error.account_banned";
        }
        if (stringId == 2131887904) {
            return "sms.error.account_not_found";
        }
        if (stringId == 2131887914) {
            return "sms.error.too_many_requests";
        }
        if (stringId == 2131887913) {
            return "sms.error.service_unavailable";
        }
        if (stringId == 2131887912) {
            return "sms.error.phone_login_unavailable";
        }
        if (stringId == 2131887911) {
            return "sms.error.network";
        }
        if (stringId == 2131887909) {
            return "sms.error.generic";
        }
        // Password login keys for title, placeholders, agreement and privacy labels, terms prefix
        // and cancelled multi-factor step.
        if (stringId == 2131887348) {
            return "password_login.title";
        }
        if (stringId == 2131887340) {
            return "password_login.account_placeholder";
        }
        if (stringId == 2131887344) {
            return "password_login.password_placeholder.v2";
        }
        if (stringId == 2131887342) {
            return "password_login.aliyun_user_agreement";
        }
        if (stringId == 2131887341) {
            return "password_login.aliyun_privacy";
        }
        if (stringId == 2131887345) {
            return "password_login.alnevio_privacy";
        }
        if (stringId == 2131887346) {
            return "password_login.alnevio_user_agreement";
        }
        if (stringId == 2131887347) {
            return "password_login.terms_prefix";
        }
        if (stringId == 2131887343) {
            return "password_login.mfa_cancelled";
        }
        // Enterprise single sign-on requirement and terms sheet keys for title, description and
        // agree button.
        if (stringId == 2131886252) {
            return "auth.enterprise_saml_required";
        }
        if (stringId == 2131886273) {
            return "auth.terms_sheet_title";
        }
        if (stringId == 2131886272) {
            return "auth.terms_sheet_description";
        }
        if (stringId == 2131886271) {
            return "auth.terms_sheet_agree_button";
        }
        // Sidebar and workspace keys for title, active and closed sections, metrics and preparing.
        // For example, getKey(2131888240) returns "workspace.metric.closed".
        if (stringId == 2131887894) {
            return "sidebar.code";
        }
        if (stringId == 2131887895) {
            return "sidebar.work";
        }
        if (stringId == 2131888252) {
            return "workspace.title";
        }
        if (stringId == 2131888249) {
            return "workspace.section.active";
        }
        if (stringId == 2131888250) {
            return "workspace.section.closed";
        }
        if (stringId == 2131888241) {
            return "workspace.metric.devices";
        }
        if (stringId == 2131888239) {
            return "workspace.metric.active";
        }
        if (stringId == 2131888240) {
            return "workspace.metric.closed";
        }
        if (stringId == 2131888243) {
            return "workspace.preparing";
        }
        // Cloud sandbox boot title keys for install, resume, completion, failure and timeout. One
        // branch returns "cloud_sandbox.create_failed_toast", without the "_boot" part.
        if (stringId == 2131886632) {
            return "cloud_sandbox_boot.title_install";
        }
        if (stringId == 2131886633) {
            return "cloud_sandbox_boot.title_resume";
        }
        if (stringId == 2131886630) {
            return "cloud_sandbox_boot.title_completed";
        }
        if (stringId == 2131886634) {
            return "cloud_sandbox_boot.title_resume_completed";
        }
        if (stringId == 2131886631) {
            return "cloud_sandbox_boot.title_failed";
        }
        if (stringId == 2131886638) {
            return "cloud_sandbox.create_failed_toast";
        }
        if (stringId == 2131886635) {
            return "cloud_sandbox_boot.title_resume_failed";
        }
        if (stringId == 2131886637) {
            return "cloud_sandbox_boot.title_timeout";
        }
        if (stringId == 2131886636) {
            return "cloud_sandbox_boot.title_resume_timeout";
        }
        // Boot stage keys for download, repository, setup and run. Install and resume have
        // separate ids for most stages.
        if (stringId == 2131886615) {
            return "cloud_sandbox_boot.preparing";
        }
        if (stringId == 2131886617) {
            return "cloud_sandbox_boot.stage.download_install";
        }
        if (stringId == 2131886618) {
            return "cloud_sandbox_boot.stage.download_resume";
        }
        if (stringId == 2131886619) {
            return "cloud_sandbox_boot.stage.repository_install";
        }
        if (stringId == 2131886620) {
            return "cloud_sandbox_boot.stage.repository_resume";
        }
        if (stringId == 2131886623) {
            return "cloud_sandbox_boot.stage.setup_install";
        }
        if (stringId == 2131886621) {
            return "cloud_sandbox_boot.stage.run_install";
        }
        if (stringId == 2131886622) {
            return "cloud_sandbox_boot.stage.run_resume";
        }
        // Boot stage status keys for pending, in progress, completed, skipped and failed, then
        // setup hint, timeout message and disabled composer keys.
        if (stringId == 2131886627) {
            return "cloud_sandbox_boot.status.pending";
        }
        if (stringId == 2131886626) {
            return "cloud_sandbox_boot.status.in_progress";
        }
        if (stringId == 2131886624) {
            return "cloud_sandbox_boot.status.completed";
        }
        if (stringId == 2131886628) {
            return "cloud_sandbox_boot.status.skipped";
        }
        if (stringId == 2131886625) {
            return "cloud_sandbox_boot.status.failed";
        }
        if (stringId == 2131886616) {
            return "cloud_sandbox_boot.setup_hint";
        }
        if (stringId == 2131886629) {
            return "cloud_sandbox_boot.timeout_message";
        }
        if (stringId == 2131886614) {
            return "cloud_sandbox_boot.composer_disabled";
        }
        // Workspace action keys for loading, comments, settings, rename and its confirm and title,
        // file reading and redirect.
        if (stringId == 2131888238) {
            return "workspace.loading";
        }
        if (stringId == 2131888237) {
            return "workspace.feedback";
        }
        if (stringId == 2131888242) {
            return "workspace.open_settings";
        }
        if (stringId == 2131888246) {
            return "workspace.rename";
        }
        if (stringId == 2131888247) {
            return "workspace.rename_agree";
        }
        if (stringId == 2131888248) {
            return "workspace.rename_title";
        }
        if (stringId == 2131888245) {
            return "workspace.read_files";
        }
        if (stringId == 2131888244) {
            return "workspace.read_file";
        }
        if (stringId == 2131888251) {
            return "workspace.sso_redirect";
        }
        // Diff keys for title, preview, summary, lines and expand.
        if (stringId == 2131886976) {
            return "diff.title";
        }
        if (stringId == 2131886974) {
            return "diff.preview";
        }
        if (stringId == 2131886975) {
            return "diff.summary";
        }
        if (stringId == 2131886973) {
            return "diff.lines";
        }
        if (stringId == 2131886972) {
            return "diff.expand";
        }
        // New-item greeting keys, including guest and regional variants, and unavailable-device
        // placeholders. Each variant is a separate id, so the caller picks the variant.
        if (stringId == 2131887291) {
            return "new_task.title";
        }
        if (stringId == 2131887230) {
            return "new_task.greeting_title";
        }
        if (stringId == 2131887231) {
            return "new_task.greeting_title_guest";
        }
        if (stringId == 2131887228) {
            return "new_task.greeting_subtitle";
        }
        if (stringId == 2131887229) {
            return "new_task.greeting_subtitle_cn";
        }
        if (stringId == 2131887294) {
            return "new_task.unavailable_device_placeholder_desktop";
        }
        if (stringId == 2131887295) {
            return "new_task.unavailable_device_placeholder_product";
        }
        // Landing title, subtitle, and cloud and local tab keys with their titles and subtitles.
        if (stringId == 2131887267) {
            return "new_task.landing.title";
        }
        if (stringId == 2131887261) {
            return "new_task.landing.subtitle";
        }
        if (stringId == 2131887242) {
            return "new_task.landing.cloud_tab";
        }
        if (stringId == 2131887255) {
            return "new_task.landing.local_tab";
        }
        if (stringId == 2131887243) {
            return "new_task.landing.cloud_title";
        }
        if (stringId == 2131887241) {
            return "new_task.landing.cloud_subtitle";
        }
        if (stringId == 2131887256) {
            return "new_task.landing.local_title";
        }
        if (stringId == 2131887254) {
            return "new_task.landing.local_subtitle";
        }
        // Remote control landing titles and prompt keys for planning and comparing.
        if (stringId == 2131887287) {
            return "new_task.rc.landing_title";
        }
        if (stringId == 2131887286) {
            return "new_task.rc.cli_landing_title";
        }
        if (stringId == 2131887289) {
            return "new_task.rc.prompt_plan";
        }
        if (stringId == 2131887288) {
            return "new_task.rc.prompt_compare";
        }
        // Cloud prompt keys come in pairs, a short label and a "_text" body, each under its own
        // id. For example, getKey(2131887238) returns
        // "new_task.landing.cloud_prompt_monitor_text".
        if (stringId == 2131887233) {
            return "new_task.landing.cloud_prompt_digest";
        }
        if (stringId == 2131887234) {
            return "new_task.landing.cloud_prompt_digest_text";
        }
        if (stringId == 2131887235) {
            return "new_task.landing.cloud_prompt_feedback";
        }
        if (stringId == 2131887236) {
            return "new_task.landing.cloud_prompt_feedback_text";
        }
        if (stringId == 2131887237) {
            return "new_task.landing.cloud_prompt_monitor";
        }
        if (stringId == 2131887238) {
            return "new_task.landing.cloud_prompt_monitor_text";
        }
        if (stringId == 2131887239) {
            return "new_task.landing.cloud_prompt_support_agent";
        }
        if (stringId == 2131887240) {
            return "new_task.landing.cloud_prompt_support_agent_text";
        }
        // Local prompt pairs in the same label and "_text" pattern, for report, categories, poster
        // and video.
        if (stringId == 2131887250) {
            return "new_task.landing.local_prompt_report";
        }
        if (stringId == 2131887251) {
            return "new_task.landing.local_prompt_report_text";
        }
        if (stringId == 2131887246) {
            return "new_task.landing.local_prompt_categories";
        }
        if (stringId == 2131887247) {
            return "new_task.landing.local_prompt_categories_text";
        }
        if (stringId == 2131887248) {
            return "new_task.landing.local_prompt_poster";
        }
        if (stringId == 2131887249) {
            return "new_task.landing.local_prompt_poster_text";
        }
        if (stringId == 2131887252) {
            return "new_task.landing.local_prompt_video";
        }
        if (stringId == 2131887253) {
            return "new_task.landing.local_prompt_video_text";
        }
        // Prompt keys for pending and unread items, again in label and "_text" pairs, then the
        // message label key.
        if (stringId == 2131887257) {
            return "new_task.landing.prompt_pending";
        }
        if (stringId == 2131887258) {
            return "new_task.landing.prompt_pending_text";
        }
        if (stringId == 2131887259) {
            return "new_task.landing.prompt_unread";
        }
        if (stringId == 2131887260) {
            return "new_task.landing.prompt_unread_text";
        }
        if (stringId == 2131887262) {
            return "new_task.landing.task_message_label";
        }
        // Landing status keys for action required, running, error and completed, then input
        // placeholder and operation notice keys.
        if (stringId == 2131887263) {
            return "new_task.landing.task_status.action_required";
        }
        if (stringId == 2131887266) {
            return "new_task.landing.task_status.running";
        }
        if (stringId == 2131887265) {
            return "new_task.landing.task_status.error";
        }
        if (stringId == 2131887264) {
            return "new_task.landing.task_status.completed";
        }
        if (stringId == 2131887244) {
            return "new_task.landing.input_placeholder";
        }
        if (stringId == 2131887232) {
            return "new_task.landing.cloud_operation_credit";
        }
        if (stringId == 2131887245) {
            return "new_task.landing.local_operation_pro_trial";
        }
        // Starter prompt pairs for building an app, understanding a project, generating an
        // interface and finding a bug, each as a label and a "_text" key.
        if (stringId == 2131887277) {
            return "new_task.prompt.build_app";
        }
        if (stringId == 2131887278) {
            return "new_task.prompt.build_app_text";
        }
        if (stringId == 2131887283) {
            return "new_task.prompt.understand_project";
        }
        if (stringId == 2131887284) {
            return "new_task.prompt.understand_project_text";
        }
        if (stringId == 2131887281) {
            return "new_task.prompt.generate_ui";
        }
        if (stringId == 2131887282) {
            return "new_task.prompt.generate_ui_text";
        }
        if (stringId == 2131887279) {
            return "new_task.prompt.fix_bug";
        }
        if (stringId == 2131887280) {
            return "new_task.prompt.fix_bug_text";
        }
        // Repository, branch and environment picker keys, unavailable-device keys, credit banner
        // keys and no-connection keys with a regional subtitle.
        if (stringId == 2131887218) {
            return "new_task.choose_repo";
        }
        if (stringId == 2131887217) {
            return "new_task.choose_branch";
        }
        if (stringId == 2131887224) {
            return "new_task.default_env";
        }
        if (stringId == 2131887290) {
            return "new_task.select_env";
        }
        if (stringId == 2131887292) {
            return "new_task.unavailable_device_banner";
        }
        if (stringId == 2131887293) {
            return "new_task.unavailable_device_placeholder";
        }
        if (stringId == 2131887223) {
            return "new_task.credits_banner_title";
        }
        if (stringId == 2131887222) {
            return "new_task.credits_banner_subtitle";
        }
        if (stringId == 2131887276) {
            return "new_task.no_connection_title";
        }
        if (stringId == 2131887274) {
            return "new_task.no_connection_subtitle";
        }
        if (stringId == 2131887275) {
            return "new_task.no_connection_subtitle_cn";
        }
        // Environment chooser keys for title, cloud, local and connecting a computer.
        if (stringId == 2131886579) {
            return "choose_environment.title";
        }
        if (stringId == 2131886554) {
            return "choose_environment.cloud";
        }
        if (stringId == 2131886576) {
            return "choose_environment.local";
        }
        if (stringId == 2131886555) {
            return "choose_environment.connect_computer";
        }
        // Computer connection keys for title, instruction, desktop and command-line tabs and
        // headings, and guide message, prefix and suffix.
        if (stringId == 2131886564) {
            return "choose_environment.connect_computer_title";
        }
        if (stringId == 2131886563) {
            return "choose_environment.connect_computer_instruction";
        }
        if (stringId == 2131886559) {
            return "choose_environment.connect_computer_desktop_tab";
        }
        if (stringId == 2131886557) {
            return "choose_environment.connect_computer_cli_tab";
        }
        if (stringId == 2131886558) {
            return "choose_environment.connect_computer_desktop_heading";
        }
        if (stringId == 2131886556) {
            return "choose_environment.connect_computer_cli_heading";
        }
        if (stringId == 2131886560) {
            return "choose_environment.connect_computer_guide_message";
        }
        if (stringId == 2131886561) {
            return "choose_environment.connect_computer_guide_prefix";
        }
        if (stringId == 2131886562) {
            return "choose_environment.connect_computer_guide_suffix";
        }
        // Connecting, retry, desktop, offline and workspace keys, then project and workspace
        // pickers and the empty desktop list.
        if (stringId == 2131886565) {
            return "choose_environment.connect_device_connecting";
        }
        if (stringId == 2131886566) {
            return "choose_environment.connect_qoderwork_try_again";
        }
        if (stringId == 2131886567) {
            return "choose_environment.desktop";
        }
        if (stringId == 2131886578) {
            return "choose_environment.offline";
        }
        if (stringId == 2131886580) {
            return "choose_environment.workspace";
        }
        if (stringId == 2131886552) {
            return "choose_environment.choose_project";
        }
        if (stringId == 2131886553) {
            return "choose_environment.choose_workspace";
        }
        if (stringId == 2131886568) {
            return "choose_environment.desktop_workspaces_empty";
        }
        // Workspace removal tooltip, then remote shell connection keys for reconnecting,
        // authentication, disconnected and unavailable.
        if (stringId == 2131887297) {
            return "new_task.workspace_removed_tooltip";
        }
        if (stringId == 2131887791) {
            return "remote_control.ssh.reconnecting";
        }
        if (stringId == 2131887789) {
            return "remote_control.ssh.authentication";
        }
        if (stringId == 2131887790) {
            return "remote_control.ssh.disconnected";
        }
        if (stringId == 2131887792) {
            return "remote_control.ssh.unavailable";
        }
        // Workspace creation disabled, chats, no workspace selected, and the matching list section
        // key under "tasks.section.".
        if (stringId == 2131887296) {
            return "new_task.workspace_creation_disabled";
        }
        if (stringId == 2131886551) {
            return "choose_environment.chats";
        }
        if (stringId == 2131886577) {
            return "choose_environment.no_workspace_selected";
        }
        if (stringId == 2131888042) {
            return "tasks.section.no_workspace";
        }
        // Editor project keys: empty list, agent and experts.
        if (stringId == 2131886575) {
            return "choose_environment.ide_projects_empty";
        }
        if (stringId == 2131886573) {
            return "choose_environment.ide_agent";
        }
        if (stringId == 2131886574) {
            return "choose_environment.ide_experts";
        }
        // Active sessions and activation keys with offline and reconnect lines, then end-session
        // action, confirmation title, message and success.
        if (stringId == 2131886550) {
            return "choose_environment.active_sessions_title";
        }
        if (stringId == 2131886549) {
            return "choose_environment.activate_device_title";
        }
        if (stringId == 2131886547) {
            return "choose_environment.activate_device_offline_line";
        }
        if (stringId == 2131886548) {
            return "choose_environment.activate_device_reconnect_line";
        }
        if (stringId == 2131886569) {
            return "choose_environment.end_session_action";
        }
        if (stringId == 2131886571) {
            return "choose_environment.end_session_confirm_title";
        }
        if (stringId == 2131886570) {
            return "choose_environment.end_session_confirm_message";
        }
        if (stringId == 2131886572) {
            return "choose_environment.end_session_success";
        }
        // Repository and branch picker keys for titles and empty states. One repository title key
        // uses "task_detail." and the branch group keys use "new_task.".
        if (stringId == 2131886605) {
            return "choose_github.repository_title";
        }
        if (stringId == 2131887955) {
            return "task_detail.git_repositories";
        }
        if (stringId == 2131886590) {
            return "choose_github.branch_title";
        }
        if (stringId == 2131886604) {
            return "choose_github.repository_empty";
        }
        if (stringId == 2131886585) {
            return "choose_github.branch_empty";
        }
        if (stringId == 2131886586) {
            return "new_task.branch_group_default";
        }
        if (stringId == 2131886587) {
            return "new_task.branch_group_other";
        }
        // Branch search and no-match keys, then account binding keys for title, message, button,
        // refresh and failure.
        if (stringId == 2131886588) {
            return "new_task.no_matching_branches";
        }
        if (stringId == 2131886589) {
            return "new_task.search_branches";
        }
        if (stringId == 2131886584) {
            return "choose_github.bind_title";
        }
        if (stringId == 2131886583) {
            return "choose_github.bind_message";
        }
        if (stringId == 2131886581) {
            return "choose_github.bind_button";
        }
        if (stringId == 2131886599) {
            return "choose_github.refresh_connection";
        }
        if (stringId == 2131886582) {
            return "choose_github.bind_failed";
        }
        // Disconnect and connect dialog keys, then install message, hint, button and failure keys.
        if (stringId == 2131886594) {
            return "choose_github.disconnect_button";
        }
        if (stringId == 2131886593) {
            return "choose_github.connect_dialog_message";
        }
        if (stringId == 2131886591) {
            return "choose_github.connect_dialog_cancel";
        }
        if (stringId == 2131886592) {
            return "choose_github.connect_dialog_confirm";
        }
        if (stringId == 2131886598) {
            return "choose_github.install_message";
        }
        if (stringId == 2131886597) {
            return "choose_github.install_hint";
        }
        if (stringId == 2131886595) {
            return "choose_github.install_button";
        }
        if (stringId == 2131886596) {
            return "choose_github.install_failed";
        }
        // Repository access keys, archived and disabled repository keys, and suspended-state
        // button, message and title.
        if (stringId == 2131886600) {
            return "choose_github.repository_access_button";
        }
        if (stringId == 2131886601) {
            return "choose_github.repository_access_message";
        }
        if (stringId == 2131886602) {
            return "new_task.repository_archived";
        }
        if (stringId == 2131886603) {
            return "new_task.repository_disabled";
        }
        if (stringId == 2131886606) {
            return "choose_github.suspended_button";
        }
        if (stringId == 2131886607) {
            return "choose_github.suspended_message";
        }
        if (stringId == 2131886608) {
            return "choose_github.suspended_title";
        }
        // Composer mode keys for code with plan, plan, unrestricted mode and full access.
        if (stringId == 2131886690) {
            return "composer.code_with_plan";
        }
        if (stringId == 2131886765) {
            return "composer.plan";
        }
        if (stringId == 2131886836) {
            return "composer.yolo";
        }
        if (stringId == 2131886699) {
            return "composer.full_access";
        }
        // Composer permission keys for ask, auto, auto-accept edits, plan mode, bypass and a
        // section header.
        if (stringId == 2131886759) {
            return "composer.permission.ask_permissions";
        }
        if (stringId == 2131886760) {
            return "composer.permission.auto";
        }
        if (stringId == 2131886761) {
            return "composer.permission.auto_accept_edits";
        }
        if (stringId == 2131886763) {
            return "composer.permission.plan_mode";
        }
        if (stringId == 2131886762) {
            return "composer.permission.bypass_permissions";
        }
        if (stringId == 2131886764) {
            return "composer.permission.section_alnevio_cli";
        }
        // Permission option keys in title and description pairs for ask, auto and full. Each half
        // has its own id.
        if (stringId == 2131886799) {
            return "composer.permission.alnevio.ask.title";
        }
        if (stringId == 2131886798) {
            return "composer.permission.alnevio.ask.description";
        }
        if (stringId == 2131886801) {
            return "composer.permission.alnevio.auto.title";
        }
        if (stringId == 2131886800) {
            return "composer.permission.alnevio.auto.description";
        }
        if (stringId == 2131886803) {
            return "composer.permission.alnevio.full.title";
        }
        if (stringId == 2131886802) {
            return "composer.permission.alnevio.full.description";
        }
        // Full-access enabled notice, then camera keys for back, take photo, switch, expand and
        // collapse controls, and flash modes.
        if (stringId == 2131886700) {
            return "composer.full_access_enabled";
        }
        if (stringId == 2131886666) {
            return "composer.attachment.camera";
        }
        if (stringId == 2131886679) {
            return "composer.camera.back";
        }
        if (stringId == 2131886687) {
            return "composer.camera.take_photo";
        }
        if (stringId == 2131886686) {
            return "composer.camera.switch_cameras";
        }
        if (stringId == 2131886681) {
            return "composer.camera.expand_controls";
        }
        if (stringId == 2131886680) {
            return "composer.camera.collapse_controls";
        }
        if (stringId == 2131886683) {
            return "composer.camera.flash_off";
        }
        if (stringId == 2131886682) {
            return "composer.camera.flash_auto";
        }
        if (stringId == 2131886684) {
            return "composer.camera.flash_on";
        }
        if (stringId == 2131886685) {
            return "composer.camera.flash_unavailable";
        }
        // Attachment source keys for photo and file, then composer option keys for repository and
        // permission, and plus-menu keys for model and mode.
        if (stringId == 2131886678) {
            return "composer.attachment.photo";
        }
        if (stringId == 2131886669) {
            return "composer.attachment.file";
        }
        if (stringId == 2131886757) {
            return "composer.options.github";
        }
        if (stringId == 2131886775) {
            return "composer.plus.model";
        }
        if (stringId == 2131886774) {
            return "composer.plus.mode";
        }
        if (stringId == 2131886758) {
            return "composer.options.permission";
        }
        // Plus-menu section keys for plugins, skills, connectors and spec, then empty-state keys
        // for plugins, skills, connectors and files.
        if (stringId == 2131886786) {
            return "composer.plus.plugins";
        }
        if (stringId == 2131886794) {
            return "composer.plus.skills";
        }
        if (stringId == 2131886769) {
            return "composer.plus.connectors";
        }
        if (stringId == 2131886796) {
            return "composer.plus.spec";
        }
        if (stringId == 2131886787) {
            return "composer.plus.plugins.empty";
        }
        if (stringId == 2131886795) {
            return "composer.plus.skills.empty";
        }
        if (stringId == 2131886770) {
            return "composer.plus.connectors.empty";
        }
        if (stringId == 2131886773) {
            return "composer.plus.files.empty";
        }
        // Plugin keys come in title and subtitle pairs for five plugin kinds. For example,
        // getKey(2131886784) returns "composer.plus.plugin.product_management.subtitle".
        if (stringId == 2131886777) {
            return "composer.plus.plugin.consulting_delivery.title";
        }
        if (stringId == 2131886776) {
            return "composer.plus.plugin.consulting_delivery.subtitle";
        }
        if (stringId == 2131886781) {
            return "composer.plus.plugin.marketing.title";
        }
        if (stringId == 2131886780) {
            return "composer.plus.plugin.marketing.subtitle";
        }
        if (stringId == 2131886783) {
            return "composer.plus.plugin.private_equity.title";
        }
        if (stringId == 2131886782) {
            return "composer.plus.plugin.private_equity.subtitle";
        }
        if (stringId == 2131886785) {
            return "composer.plus.plugin.product_management.title";
        }
        if (stringId == 2131886784) {
            return "composer.plus.plugin.product_management.subtitle";
        }
        if (stringId == 2131886779) {
            return "composer.plus.plugin.equity_research.title";
        }
        if (stringId == 2131886778) {
            return "composer.plus.plugin.equity_research.subtitle";
        }
        // Skill keys in title and subtitle pairs for the pdf, xlsx and docx skills.
        if (stringId == 2131886791) {
            return "composer.plus.skill.pdf.title";
        }
        if (stringId == 2131886790) {
            return "composer.plus.skill.pdf.subtitle";
        }
        if (stringId == 2131886793) {
            return "composer.plus.skill.xlsx.title";
        }
        if (stringId == 2131886792) {
            return "composer.plus.skill.xlsx.subtitle";
        }
        if (stringId == 2131886789) {
            return "composer.plus.skill.docx.title";
        }
        if (stringId == 2131886788) {
            return "composer.plus.skill.docx.subtitle";
        }
        // Connector and sample file keys in the plus menu, then choose model.
        if (stringId == 2131886768) {
            return "composer.plus.connector.qoderwork";
        }
        if (stringId == 2131886766) {
            return "composer.plus.connector.computer_use";
        }
        if (stringId == 2131886767) {
            return "composer.plus.connector.enterprise_skill_market";
        }
        if (stringId == 2131886771) {
            return "composer.plus.file.ai_product_analysis";
        }
        if (stringId == 2131886772) {
            return "composer.plus.file.logo_design";
        }
        if (stringId == 2131886689) {
            return "composer.choose_model";
        }
        // Model management keys for title, model, visible, thinking, effort, context, save,
        // default, preview and preview notice.
        if (stringId == 2131886740) {
            return "composer.model_management.title";
        }
        if (stringId == 2131886730) {
            return "composer.model_management.model";
        }
        if (stringId == 2131886741) {
            return "composer.model_management.visible";
        }
        if (stringId == 2131886738) {
            return "composer.model_management.thinking";
        }
        if (stringId == 2131886722) {
            return "composer.model_management.effort";
        }
        if (stringId == 2131886720) {
            return "composer.model_management.context";
        }
        if (stringId == 2131886736) {
            return "composer.model_management.save";
        }
        if (stringId == 2131886721) {
            return "composer.model_management.default";
        }
        if (stringId == 2131886734) {
            return "composer.model_management.preview";
        }
        if (stringId == 2131886735) {
            return "composer.model_management.preview_notice";
        }
        // The empty-state key, then effort level keys: low, medium, high, xhigh, thinking off,
        // minimal and max.
        if (stringId == 2131886723) {
            return "composer.model_management.empty";
        }
        if (stringId == 2131886726) {
            return "composer.model_management.low";
        }
        if (stringId == 2131886728) {
            return "composer.model_management.medium";
        }
        if (stringId == 2131886725) {
            return "composer.model_management.high";
        }
        if (stringId == 2131886742) {
            return "composer.model_management.xhigh";
        }
        if (stringId == 2131886739) {
            return "composer.model_management.thinking_off";
        }
        if (stringId == 2131886729) {
            return "composer.model_management.minimal";
        }
        if (stringId == 2131886727) {
            return "composer.model_management.max";
        }
        // Off and on toggles, then save outcome keys for success, partial result and failure.
        if (stringId == 2131886731) {
            return "composer.model_management.off";
        }
        if (stringId == 2131886732) {
            return "composer.model_management.on";
        }
        if (stringId == 2131886737) {
            return "composer.model_management.success";
        }
        if (stringId == 2131886733) {
            return "composer.model_management.partial_result";
        }
        if (stringId == 2131886724) {
            return "composer.model_management.failure";
        }
        // Choose mode key, then attachment error keys for image limit, image read failure, image
        // size, camera permission and camera failure.
        if (stringId == 2131886688) {
            return "composer.choose_mode";
        }
        if (stringId == 2131886675) {
            return "composer.attachment.image_limit";
        }
        if (stringId == 2131886676) {
            return "composer.attachment.image_read_failed";
        }
        if (stringId == 2131886677) {
            return "composer.image_too_large";
        }
        if (stringId == 2131886668) {
            return "composer.attachment.camera_permission_denied";
        }
        if (stringId == 2131886667) {
            return "composer.attachment.camera_failed";
        }
        // File limit and read failure keys, then share keys for cloud unavailable, empty,
        // unsupported and text too long.
        if (stringId == 2131886670) {
            return "composer.attachment.file_limit";
        }
        if (stringId == 2131886671) {
            return "composer.attachment.file_read_failed";
        }
        if (stringId == 2131887950) {
            return "composer.share.cloud_unavailable";
        }
        if (stringId == 2131887951) {
            return "composer.share.empty";
        }
        if (stringId == 2131887953) {
            return "composer.share.unsupported";
        }
        if (stringId == 2131887952) {
            return "composer.share.text_too_long";
        }
        // Remote file keys for preparing, ready, expired retry, failed retry and too large, then
        // file size, unsupported type and upload failure keys.
        if (stringId == 2131886831) {
            return "composer.remote_file.preparing";
        }
        if (stringId == 2131886832) {
            return "composer.remote_file.ready";
        }
        if (stringId == 2131886829) {
            return "composer.remote_file.expired_retry";
        }
        if (stringId == 2131886830) {
            return "composer.remote_file.failed_retry";
        }
        if (stringId == 2131886833) {
            return "composer.remote_file.too_large";
        }
        if (stringId == 2131886672) {
            return "composer.file_too_large";
        }
        if (stringId == 2131886673) {
            return "composer.attachment.file_unsupported";
        }
        if (stringId == 2131886674) {
            return "composer.attachment.file_upload_failed";
        }
        // Toggle on and off keys, the new-models key, and the first model group key.
        if (stringId == 2131886835) {
            return "composer.toggle_on";
        }
        if (stringId == 2131886834) {
            return "composer.toggle_off";
        }
        if (stringId == 2131886756) {
            return "composer.new_models";
        }
        if (stringId == 2131886714) {
            return "composer.model_group.enterprise";
        }
        // Credit banner keys for the cloud notice and the free model notice, each with title,
        // notice, banner notice and dismiss keys.
        if (stringId == 2131886692) {
            return "composer.credits.cloud_notice";
        }
        if (stringId == 2131886693) {
            return "composer.credits.cloud_title";
        }
        if (stringId == 2131886691) {
            return "composer.credits.cloud_banner_notice";
        }
        if (stringId == 2131886694) {
            return "composer.credits.dismiss_cloud_banner";
        }
        if (stringId == 2131886698) {
            return "composer.credits.free_model_title";
        }
        if (stringId == 2131886697) {
            return "composer.credits.free_model_notice";
        }
        if (stringId == 2131886696) {
            return "composer.credits.free_model_banner_notice";
        }
        if (stringId == 2131886695) {
            return "composer.credits.dismiss_free_model_banner";
        }
        // Model group keys and their descriptions for default, enterprise, regional and custom
        // groups, then the limited-time free tag.
        if (stringId == 2131886713) {
            return "composer.model_group.default";
        }
        if (stringId == 2131886709) {
            return "composer.model_group.enterprise_description";
        }
        if (stringId == 2131886708) {
            return "composer.model_group.china_mobile_description";
        }
        if (stringId == 2131886712) {
            return "composer.model_group.custom";
        }
        if (stringId == 2131886710) {
            return "composer.model_tag.limited_time_free";
        }
        // Model status keys, queue state keys for normal and busy, and free and new tags.
        if (stringId == 2131886752) {
            return "composer.model_status.title";
        }
        if (stringId == 2131886755) {
            return "composer.model_status.unavailable";
        }
        if (stringId == 2131886746) {
            return "composer.model_queue.normal";
        }
        if (stringId == 2131886745) {
            return "composer.model_queue.busy";
        }
        if (stringId == 2131886753) {
            return "composer.model_tag.free";
        }
        if (stringId == 2131886754) {
            return "composer.model_tag.new";
        }
        // A credit-limit key under "tasks.credit_limit." sits among composer keys; then the
        // regional group, generated-by-AI notice and promotion start and end keys.
        if (stringId == 2131886913) {
            return "tasks.credit_limit.switch_model";
        }
        if (stringId == 2131886711) {
            return "composer.model_group.china_mobile";
        }
        if (stringId == 2131886701) {
            return "composer.generated_by_ai";
        }
        if (stringId == 2131886743) {
            return "composer.model_promotion.ends";
        }
        if (stringId == 2131886744) {
            return "composer.model_promotion.starts";
        }
        // Model selector tier keys, followed by legacy tier keys for ultimate, performance,
        // efficient, lite and fast.
        if (stringId == 2131886749) {
            return "composer.model_selector.premium";
        }
        if (stringId == 2131886747) {
            return "composer.model_selector.advanced";
        }
        if (stringId == 2131886751) {
            return "composer.model_selector.standard";
        }
        if (stringId == 2131886750) {
            return "composer.model_selector.safety";
        }
        if (stringId == 2131886748) {
            return "composer.model_selector.pitaya";
        }
        if (stringId == 2131886719) {
            return "composer.model_legacy.ultimate";
        }
        if (stringId == 2131886718) {
            return "composer.model_legacy.performance";
        }
        if (stringId == 2131886715) {
            return "composer.model_legacy.efficient";
        }
        if (stringId == 2131886717) {
            return "composer.model_legacy.lite";
        }
        if (stringId == 2131886716) {
            return "composer.model_legacy.fast";
        }
        // Premium badge and hold-to-send keys for send, cancel and insert.
        if (stringId == 2131886797) {
            return "composer.premium_badge";
        }
        if (stringId == 2131886704) {
            return "composer.hold.send";
        }
        if (stringId == 2131886702) {
            return "composer.hold.cancel";
        }
        if (stringId == 2131886703) {
            return "composer.hold.insert";
        }
        // Voice input keys use three prefixes, "voice_input.", "composer.input." and
        // "composer.voice_input.", plus one "workspace." placeholder. Callers must use the exact
        // id for each string.
        if (stringId == 2131886705) {
            return "voice_input.listening";
        }
        if (stringId == 2131886707) {
            return "composer.input.transcribing";
        }
        if (stringId == 2131888215) {
            return "composer.voice_input.transcribing";
        }
        if (stringId == 2131888212) {
            return "composer.voice_input.hold_send";
        }
        if (stringId == 2131888211) {
            return "composer.voice_input.hold_fill";
        }
        if (stringId == 2131886706) {
            return "workspace.composer_hold_to_talk_placeholder";
        }
        if (stringId == 2131888210) {
            return "composer.voice_input.hold_cancel";
        }
        // Voice input failure keys for permission, recording, empty transcript, duration warning
        // and duration limit, then voice polish failure and progress keys.
        if (stringId == 2131888213) {
            return "composer.voice_input.permission_denied";
        }
        if (stringId == 2131888214) {
            return "composer.voice_input.recording_failed";
        }
        if (stringId == 2131888209) {
            return "composer.voice_input.empty_transcript";
        }
        if (stringId == 2131888208) {
            return "composer.voice_input.duration_warning";
        }
        if (stringId == 2131888207) {
            return "composer.voice_input.duration_limit_reached";
        }
        if (stringId == 2131888216) {
            return "composer.voice_polish.failed";
        }
        if (stringId == 2131888217) {
            return "composer.voice_polish.in_progress";
        }
        // Tool action verbs in present and past pairs for edit, write and read. Each tense has its
        // own id.
        if (stringId == 2131888085) {
            return "tasks.tool_use.action.edit";
        }
        if (stringId == 2131888088) {
            return "tasks.tool_use.action.edited";
        }
        if (stringId == 2131888120) {
            return "tasks.tool_use.action.write";
        }
        if (stringId == 2131888122) {
            return "tasks.tool_use.action.wrote";
        }
        if (stringId == 2131888094) {
            return "tasks.tool_use.action.read";
        }
        if (stringId == 2131888095) {
            return "tasks.tool_use.action.read_completed";
        }
        // Voice tool keys for creating, continuing, stopping and opening an item, its status,
        // stopped state and no sources.
        if (stringId == 2131888219) {
            return "voice.tool.create_task";
        }
        if (stringId == 2131888218) {
            return "voice.tool.continue_task";
        }
        if (stringId == 2131888222) {
            return "voice.tool.stop_task";
        }
        if (stringId == 2131888223) {
            return "voice.tool.task_status";
        }
        if (stringId == 2131888224) {
            return "voice.tool.task_stopped";
        }
        if (stringId == 2131888221) {
            return "voice.tool.open_task";
        }
        if (stringId == 2131888220) {
            return "voice.tool.no_sources";
        }
        // Tool use name keys for reading, writing and editing files, shell commands and plan mode,
        // then default and running tail keys.
        if (stringId == 2131888096) {
            return "tasks.tool_use.read_file";
        }
        if (stringId == 2131888121) {
            return "tasks.tool_use.write_file";
        }
        if (stringId == 2131888086) {
            return "tasks.tool_use.edit_file";
        }
        if (stringId == 2131888075) {
            return "tasks.tool_use.bash";
        }
        if (stringId == 2131888090) {
            return "tasks.tool_use.enter_plan_mode";
        }
        if (stringId == 2131888076) {
            return "tasks.tool_use.default_tail";
        }
        if (stringId == 2131888099) {
            return "tasks.tool_use.running_tail";
        }
        // Markdown keys for code titles, code source, details summary and diagram title and
        // source. The diagram loading key uses "mermaid." without the "markdown." prefix.
        if (stringId == 2131887208) {
            return "markdown.code.default_title";
        }
        if (stringId == 2131886639) {
            return "markdown.code.source_unavailable";
        }
        if (stringId == 2131886849) {
            return "markdown.details.default_summary";
        }
        if (stringId == 2131886852) {
            return "markdown.mermaid.title";
        }
        if (stringId == 2131886854) {
            return "markdown.mermaid.source_unavailable";
        }
        if (stringId == 2131886853) {
            return "mermaid.loading";
        }
        // Tool use keys for external tools, image generation and search, then web search keys for
        // running, completed, failed and a query key ending in ".v2".
        if (stringId == 2131888093) {
            return "tasks.tool_use.mcp";
        }
        if (stringId == 2131888092) {
            return "tasks.tool_use.image_generation";
        }
        if (stringId == 2131888100) {
            return "tasks.tool_use.search";
        }
        if (stringId == 2131888115) {
            return "tasks.tool_use.web_search";
        }
        if (stringId == 2131888119) {
            return "tasks.tool_use.web_search.running";
        }
        if (stringId == 2131888116) {
            return "tasks.tool_use.web_search.completed";
        }
        if (stringId == 2131888117) {
            return "tasks.tool_use.web_search.failed";
        }
        if (stringId == 2131888118) {
            return "tasks.tool_use.web_search.query.v2";
        }
        // Web fetch keys in the same pattern as web search, with a target key ending in ".v2". For
        // example, getKey(2131888112) returns "tasks.tool_use.web_fetch.failed".
        if (stringId == 2131888110) {
            return "tasks.tool_use.web_fetch";
        }
        if (stringId == 2131888113) {
            return "tasks.tool_use.web_fetch.running";
        }
        if (stringId == 2131888111) {
            return "tasks.tool_use.web_fetch.completed";
        }
        if (stringId == 2131888112) {
            return "tasks.tool_use.web_fetch.failed";
        }
        if (stringId == 2131888114) {
            return "tasks.tool_use.web_fetch.target.v2";
        }
        // Preview tool keys for title, port, opening, failure and restart prompt.
        if (stringId == 2131887377) {
            return "preview.tool.title";
        }
        if (stringId == 2131887376) {
            return "preview.tool.port";
        }
        if (stringId == 2131887375) {
            return "preview.tool.opening";
        }
        if (stringId == 2131887374) {
            return "preview.tool.failed";
        }
        if (stringId == 2131887378) {
            return "preview.unavailable.restart_prompt";
        }
        if (stringId == 2131888108) {
            return "tasks.tool_use.write_todos";
        }
        if (stringId == 2131888106) {
            return "tasks.tool_use.subagent";
        }
        if (stringId == 2131888101) {
            return "tasks.tool_use.skill";
        }
        if (stringId == 2131888107) {
            return "tasks.tool_use.tool";
        }
        // Tool group keys for file counts and edited, written, read, run and viewed groups.
        // Present and past forms have separate ids.
        if (stringId == 2131888091) {
            return "tasks.tool_group.files_count";
        }
        if (stringId == 2131888089) {
            return "tasks.tool_group.edited_files";
        }
        if (stringId == 2131888123) {
            return "tasks.tool_group.wrote_files";
        }
        if (stringId == 2131888097) {
            return "tasks.tool_group.read_files_completed";
        }
        if (stringId == 2131888098) {
            return "tasks.tool_group.run_tools";
        }
        if (stringId == 2131888087) {
            return "tasks.tool_group.edit_files";
        }
        if (stringId == 2131888109) {
            return "tasks.tool_group.view_steps";
        }
        if (stringId == 2131888074) {
            return "tasks.tool_group.write_files";
        }
        if (stringId == 2131888072) {
            return "tasks.tool_group.read_files";
        }
        if (stringId == 2131888073) {
            return "tasks.tool_group.read_images";
        }
        if (stringId == 2131888071) {
            return "tasks.tool_group.ran_tools";
        }
        if (stringId == 2131888070) {
            return "tasks.tool_group.processed_operations";
        }
        // Tool state keys for pending, running, completed and failed, then detail labels for
        // content, command, output, query, prompt, path, detail and error.
        if (stringId == 2131888104) {
            return "tasks.tool_use.pending";
        }
        if (stringId == 2131888105) {
            return "tasks.tool_use.running";
        }
        if (stringId == 2131888102) {
            return "tasks.tool_use.completed";
        }
        if (stringId == 2131888103) {
            return "tasks.tool_use.failed";
        }
        if (stringId == 2131888078) {
            return "tasks.tool_use.detail.content";
        }
        if (stringId == 2131888077) {
            return "tasks.tool_use.detail.command";
        }
        if (stringId == 2131888082) {
            return "tasks.tool_use.detail.output";
        }
        if (stringId == 2131888084) {
            return "tasks.tool_use.detail.query";
        }
        if (stringId == 2131888083) {
            return "tasks.tool_use.detail.prompt";
        }
        if (stringId == 2131888081) {
            return "tasks.tool_use.detail.file_path";
        }
        if (stringId == 2131888079) {
            return "tasks.tool_use.detail.detail";
        }
        if (stringId == 2131888080) {
            return "tasks.tool_use.detail.error";
        }
        if (stringId == 2131888069) {
            return "tasks.todo.title";
        }
        if (stringId == 2131888068) {
            return "tasks.todo.empty";
        }
        if (stringId == 2131888136) {
            return "update.title";
        }
        if (stringId == 2131888135) {
            return "update.action";
        }
        if (stringId == 2131888132) {
            return "update.installing";
        }
        if (stringId == 2131888133) {
            return "update.later";
        }
        if (stringId == 2131888134) {
            return "update.no_update";
        }
        // Update install failure keys for permission, package unavailable, installer unavailable,
        // system block and package access, then recovery actions.
        if (stringId == 2131887886) {
            return "update.install.permission_required";
        }
        if (stringId == 2131887885) {
            return "update.install.package_unavailable";
        }
        if (stringId == 2131887883) {
            return "update.install.installer_unavailable";
        }
        if (stringId == 2131887887) {
            return "update.install.system_blocked";
        }
        if (stringId == 2131887884) {
            return "update.install.package_access_failed";
        }
        if (stringId == 2131887881) {
            return "update.action.open_settings";
        }
        if (stringId == 2131887880) {
            return "update.action.download_again";
        }
        if (stringId == 2131887882) {
            return "update.action.try_again";
        }
        // Accessibility description keys under "content_description." for sign-in logos, avatar,
        // logo, back, close, turn reactions, copy, code expand and diagram render.
        if (stringId == 2131886542) {
            return "content_description.google";
        }
        if (stringId == 2131886541) {
            return "content_description.github";
        }
        if (stringId == 2131886535) {
            return "content_description.avatar";
        }
        if (stringId == 2131886546) {
            return "content_description.alnevio";
        }
        if (stringId == 2131886543) {
            return "content_description.logo";
        }
        if (stringId == 2131886536) {
            return "content_description.back";
        }
        if (stringId == 2131886537) {
            return "content_description.close";
        }
        if (stringId == 2131886540) {
            return "content_description.conversation_turn.like";
        }
        if (stringId == 2131886539) {
            return "content_description.conversation_turn.dislike";
        }
        if (stringId == 2131886538) {
            return "content_description.conversation_turn.copy";
        }
        if (stringId == 2131886544) {
            return "content_description.markdown_code.expand";
        }
        if (stringId == 2131886545) {
            return "content_description.mermaid.render";
        }
        // General error keys for something went wrong, try again and network unavailable.
        if (stringId == 2131887032) {
            return "error.something_went_wrong";
        }
        if (stringId == 2131887033) {
            return "error.try_again";
        }
        if (stringId == 2131887022) {
            return "error.network_unavailable";
        }
        // Error code keys. The digits in each key are part of the literal; the method does no
        // arithmetic on the id to build them.
        if (stringId == 2131886997) {
            return "error.code.105";
        }
        if (stringId == 2131886999) {
            return "error.code.110";
        }
        if (stringId == 2131887000) {
            return "error.code.112";
        }
        if (stringId == 2131887001) {
            return "error.code.113";
        }
        if (stringId == 2131887002) {
            return "error.code.114";
        }
        if (stringId == 2131887003) {
            return "error.code.115";
        }
        if (stringId == 2131887004) {
            return "error.code.116";
        }
        if (stringId == 2131887005) {
            return "error.code.117";
        }
        if (stringId == 2131887006) {
            return "error.code.119";
        }
        if (stringId == 2131887007) {
            return "error.code.122";
        }
        if (stringId == 2131886998) {
            return "error.code.10605";
        }
        if (stringId == 2131887008) {
            return "error.code.47902";
        }
        if (stringId == 2131887009) {
            return "error.code.48716";
        }
        if (stringId == 2131887010) {
            return "error.code.80411";
        }
        if (stringId == 2131887011) {
            return "error.code.80412";
        }
        if (stringId == 2131886994) {
            return "error.code.100400";
        }
        if (stringId == 2131886995) {
            return "error.code.100401";
        }
        if (stringId == 2131886996) {
            return "error.code.100403";
        }
        // Session error notification keys ending in digit groups. The literal is returned as
        // written; the id is never turned into the digits.
        if (stringId == 2131887813) {
            return "session.error_notification.401";
        }
        if (stringId == 2131887814) {
            return "session.error_notification.403";
        }
        if (stringId == 2131887817) {
            return "session.error_notification.409";
        }
        if (stringId == 2131887818) {
            return "session.error_notification.416";
        }
        if (stringId == 2131887819) {
            return "session.error_notification.418";
        }
        if (stringId == 2131887821) {
            return "session.error_notification.430";
        }
        if (stringId == 2131887822) {
            return "session.error_notification.500";
        }
        if (stringId == 2131887815) {
            return "session.error_notification.406";
        }
        if (stringId == 2131887816) {
            return "session.error_notification.408";
        }
        if (stringId == 2131887820) {
            return "session.error_notification.429";
        }
        // Error keys for unavailable service, expired session, and sign-in failure and timeout.
        if (stringId == 2131887026) {
            return "error.service_unavailable";
        }
        if (stringId == 2131887028) {
            return "error.session_expired";
        }
        if (stringId == 2131887030) {
            return "error.sign_in_failed";
        }
        if (stringId == 2131887031) {
            return "error.sign_in_timeout";
        }
        // Third-party sign-in error keys for unavailable, no credential, interrupted and failed
        // cases.
        if (stringId == 2131887021) {
            return "error.google_sign_in_unavailable";
        }
        if (stringId == 2131887018) {
            return "error.google_no_credential";
        }
        if (stringId == 2131887020) {
            return "error.google_sign_in_interrupted";
        }
        if (stringId == 2131887019) {
            return "error.google_sign_in_failed";
        }
        // Account, session and permission error keys, then environment session limit, environment
        // offline and unsent offline device message keys.
        if (stringId == 2131886992) {
            return "error.account_banned";
        }
        if (stringId == 2131887029) {
            return "error.session_not_found";
        }
        if (stringId == 2131887023) {
            return "error.no_permission";
        }
        if (stringId == 2131887027) {
            return "error.session_busy";
        }
        if (stringId == 2131887015) {
            return "error.environment_session_limit_reached";
        }
        if (stringId == 2131887014) {
            return "error.environment_offline";
        }
        if (stringId == 2131887013) {
            return "error.device_offline_message_not_sent";
        }
        // Captcha, comment submission, generic, unregistered device and page-not-found keys. The
        // path variant has its own id and key.
        if (stringId == 2131886993) {
            return "error.captcha_failed";
        }
        if (stringId == 2131887016) {
            return "error.feedback_failed";
        }
        if (stringId == 2131887017) {
            return "error.generic";
        }
        if (stringId == 2131887012) {
            return "error.device_not_registered";
        }
        if (stringId == 2131887024) {
            return "error.page_not_found";
        }
        if (stringId == 2131887025) {
            return "error.page_not_found_with_path";
        }
        // Comment form keys for title, placeholder, regional placeholder and desktop log consent
        // with enabled and disabled states.
        if (stringId == 2131887119) {
            return "feedback.title";
        }
        if (stringId == 2131887100) {
            return "feedback.placeholder";
        }
        if (stringId == 2131887101) {
            return "feedback.placeholder_cn";
        }
        if (stringId == 2131887092) {
            return "feedback.desktop_logs_consent";
        }
        if (stringId == 2131887094) {
            return "feedback.desktop_logs_consent_enabled";
        }
        if (stringId == 2131887093) {
            return "feedback.desktop_logs_consent_disabled";
        }
        // The session id label, then a branch returning "session.details.id_copied", which an
        // earlier id also returns, so both screens share that key.
        if (stringId == 2131887110) {
            return "feedback.session_id_label";
        }
        if (stringId == 2131887109) {
            return "session.details.id_copied";
        }
        // Comment validation keys for description, email placeholder, required email and invalid
        // email, then submit and submitting.
        if (stringId == 2131887091) {
            return "feedback.description_required";
        }
        if (stringId == 2131887096) {
            return "feedback.email_placeholder";
        }
        if (stringId == 2131887097) {
            return "feedback.email_required";
        }
        if (stringId == 2131887095) {
            return "feedback.email_invalid";
        }
        if (stringId == 2131887115) {
            return "feedback.submit";
        }
        if (stringId == 2131887116) {
            return "feedback.submitting";
        }
        // Success, success dialog, copy id, id copy failure and error keys. For example,
        // getKey(2131887099) returns "feedback.id_copy_failed".
        if (stringId == 2131887117) {
            return "feedback.success";
        }
        if (stringId == 2131887118) {
            return "feedback.success_dialog_title";
        }
        if (stringId == 2131887090) {
            return "feedback.copy_id";
        }
        if (stringId == 2131887099) {
            return "feedback.id_copy_failed";
        }
        if (stringId == 2131887098) {
            return "feedback.error";
        }
        // Attachment source keys for photo library, file and screen recording, then recording keys
        // for title, preparing, countdown, stop, failure, preview failure and attachment.
        if (stringId == 2131887112) {
            return "feedback.source.photo_library";
        }
        if (stringId == 2131887111) {
            return "feedback.source.choose_file";
        }
        if (stringId == 2131887113) {
            return "feedback.source.record_screen";
        }
        if (stringId == 2131887108) {
            return "feedback.recording.title";
        }
        if (stringId == 2131887105) {
            return "feedback.recording.preparing";
        }
        if (stringId == 2131887103) {
            return "feedback.recording.countdown";
        }
        if (stringId == 2131887107) {
            return "feedback.recording.stop";
        }
        if (stringId == 2131887104) {
            return "feedback.recording.failed";
        }
        if (stringId == 2131887106) {
            return "feedback.recording.preview_failed";
        }
        if (stringId == 2131887102) {
            return "feedback.recording.attachment";
        }
        // Notification settings keys for title and the system setting with its description and on
        // and off states.
        if (stringId == 2131887322) {
            return "notification.title";
        }
        if (stringId == 2131887319) {
            return "notification.system_title";
        }
        if (stringId == 2131887316) {
            return "notification.system_description";
        }
        if (stringId == 2131887318) {
            return "notification.system_status_on";
        }
        if (stringId == 2131887317) {
            return "notification.system_status_off";
        }
        // Notification category keys in title and description pairs for approval, questions, plans
        // and permission requests, with allow and reject actions.
        if (stringId == 2131887304) {
            return "notification.approval_title";
        }
        if (stringId == 2131887303) {
            return "notification.approval_description";
        }
        if (stringId == 2131887299) {
            return "notification.action_allow";
        }
        if (stringId == 2131887300) {
            return "notification.action_reject";
        }
        if (stringId == 2131887314) {
            return "notification.qa_title";
        }
        if (stringId == 2131887313) {
            return "notification.qa_description";
        }
        if (stringId == 2131887312) {
            return "notification.plan_review_title";
        }
        if (stringId == 2131887311) {
            return "notification.plan_review_description";
        }
        if (stringId == 2131887306) {
            return "notification.ask_permission_title";
        }
        if (stringId == 2131887305) {
            return "notification.ask_permission_description";
        }
        // Completion title and description keys, then channel name and channel description keys.
        if (stringId == 2131887321) {
            return "notification.task_completed_title";
        }
        if (stringId == 2131887321) {
            return "notification.task_completed_title";
        }
        if (stringId == 2131887320) {
            return "notification.task_completed_description";
        }
        if (stringId == 2131887307) {
            return "notification.channel.task_updates";
        }
        if (stringId == 2131887308) {
            return "notification.channel.task_updates_description";
        }
        // New session, session created, default body, default title and failure title keys, then
        // view and open actions.
        if (stringId == 2131887310) {
            return "notification.new_session_title";
        }
        if (stringId == 2131887315) {
            return "notification.session_created";
        }
        if (stringId == 2131887309) {
            return "notification.default_body";
        }
        if (stringId == 2131887323) {
            return "notification.title.default";
        }
        if (stringId == 2131887324) {
            return "notification.title.task_failed";
        }
        if (stringId == 2131887302) {
            return "notification.action_view";
        }
        if (stringId == 2131887301) {
            return "notification.action_review";
        }
        // Live status keys under "notification.la." for running, awaiting, needs input, completed
        // and error, and a format key for more items.
        if (stringId == 2131887150) {
            return "notification.la.state_running";
        }
        if (stringId == 2131887146) {
            return "notification.la.state_awaiting";
        }
        if (stringId == 2131887149) {
            return "notification.la.state_needs_input";
        }
        if (stringId == 2131887147) {
            return "notification.la.state_completed";
        }
        if (stringId == 2131887148) {
            return "notification.la.state_error";
        }
        if (stringId == 2131887145) {
            return "notification.la.more_format";
        }
        // Usage summary keys, each in a plain and a "_v2" form, then used, cap, renewal, plan
        // credits, add-on credits, shared package, unit and empty response keys.
        if (stringId == 2131888169) {
            return "usage.used_summary";
        }
        if (stringId == 2131888170) {
            return "usage.used_summary_v2";
        }
        if (stringId == 2131888162) {
            return "usage.remaining_left";
        }
        if (stringId == 2131888163) {
            return "usage.remaining_left_v2";
        }
        if (stringId == 2131888168) {
            return "usage.used";
        }
        if (stringId == 2131888172) {
            return "usage.your_cap";
        }
        if (stringId == 2131888164) {
            return "usage.renews_on_v2";
        }
        if (stringId == 2131888161) {
            return "usage.plan_credits_v2";
        }
        if (stringId == 2131888145) {
            return "usage.add_on_credits";
        }
        if (stringId == 2131888166) {
            return "usage.shared_resource_package_v2";
        }
        if (stringId == 2131888167) {
            return "usage.unit_credits";
        }
        if (stringId == 2131888156) {
            return "usage.error.empty_response";
        }
        // Thinking status key, then loading messages for reading, context, figuring out, breaking
        // down, starting point and aligning.
        if (stringId == 2131888067) {
            return "composer.thinking_status";
        }
        if (stringId == 2131886881) {
            return "conversation.tail_loading.reading";
        }
        if (stringId == 2131886879) {
            return "conversation.tail_loading.context";
        }
        if (stringId == 2131886880) {
            return "conversation.tail_loading.figuring_out";
        }
        if (stringId == 2131886878) {
            return "conversation.tail_loading.breaking_down";
        }
        if (stringId == 2131886882) {
            return "conversation.tail_loading.starting_point";
        }
        if (stringId == 2131886877) {
            return "conversation.tail_loading.aligning";
        }
        // Artifact keys for title, empty, loading, load failure, retry and preview unavailable.
        if (stringId == 2131886184) {
            return "artifact.title";
        }
        if (stringId == 2131886168) {
            return "artifact.empty";
        }
        if (stringId == 2131886171) {
            return "artifact.loading";
        }
        if (stringId == 2131886170) {
            return "artifact.load_failed";
        }
        if (stringId == 2131886178) {
            return "artifact.retry";
        }
        if (stringId == 2131886176) {
            return "artifact.preview_unavailable";
        }
        // Artifact share failure keys, one general and one for an organization restriction, then
        // download failure, not found and list load failure.
        if (stringId == 2131886181) {
            return "artifact.share_failed";
        }
        if (stringId == 2131886182) {
            return "artifact.share_restricted_by_organization";
        }
        if (stringId == 2131886167) {
            return "artifact.download_failed";
        }
        if (stringId == 2131886173) {
            return "artifact.not_found";
        }
        if (stringId == 2131886169) {
            return "artifact.list_load_failed";
        }
        // Remote resource, section change, presented section, view preview, view source and
        // download-to-view keys. A low-memory variant of download-to-view has its own id.
        if (stringId == 2131886177) {
            return "artifact.remote_local_resource_unavailable";
        }
        if (stringId == 2131886179) {
            return "artifact.section_changed";
        }
        if (stringId == 2131886180) {
            return "artifact.section_presented";
        }
        if (stringId == 2131886186) {
            return "artifact.view_preview";
        }
        if (stringId == 2131886187) {
            return "artifact.view_source";
        }
        if (stringId == 2131886185) {
            return "artifact.download_to_view";
        }
        if (stringId == 2131886172) {
            return "artifact.low_memory_download_to_view";
        }
        // External open, stale fallback and page description keys close the artifact run.
        if (stringId == 2131886174) {
            return "artifact.open_external_unavailable";
        }
        if (stringId == 2131886183) {
            return "artifact.stale_fallback";
        }
        if (stringId == 2131886175) {
            return "artifact.pdf_page_description";
        }
        // Device management keys for product, visibility filters, name hint, load and save
        // failures, and hidden, connected and offline states.
        if (stringId == 2131886950) {
            return "device_management.product.other";
        }
        if (stringId == 2131886948) {
            return "device_management.visibility.all";
        }
        if (stringId == 2131886944) {
            return "device_management.legacy_upgrade_name_hint";
        }
        if (stringId == 2131886951) {
            return "device_management.visibility.product";
        }
        if (stringId == 2131886946) {
            return "device_management.load_failed";
        }
        if (stringId == 2131886964) {
            return "device_management.save_failed";
        }
        if (stringId == 2131886936) {
            return "device_management.hidden";
        }
        if (stringId == 2131886927) {
            return "device_management.connected";
        }
        if (stringId == 2131886949) {
            return "device_management.offline";
        }
        // Edit accessibility key, then another id returning "settings.device_management", a
        // literal an earlier branch also returns.
        if (stringId == 2131886932) {
            return "device_management.edit_accessibility";
        }
        if (stringId == 2131886967) {
            return "settings.device_management";
        }
        // Visibility and remote control keys for title, allow, keep awake and their descriptions.
        if (stringId == 2131886947) {
            return "device_management.visibility.mobile_task_list";
        }
        if (stringId == 2131886962) {
            return "device_management.remote_control.title";
        }
        if (stringId == 2131886955) {
            return "device_management.remote_control.allow";
        }
        if (stringId == 2131886956) {
            return "device_management.remote_control.allow_description";
        }
        if (stringId == 2131886960) {
            return "device_management.remote_control.keep_awake";
        }
        if (stringId == 2131886961) {
            return "device_management.remote_control.keep_awake_description";
        }
        // Device information and list display keys, then authentication keys for reason, passcode,
        // failure and unavailable.
        if (stringId == 2131886929) {
            return "device_management.device_information";
        }
        if (stringId == 2131886945) {
            return "device_management.list_display";
        }
        if (stringId == 2131886958) {
            return "device_management.remote_control.authentication_reason";
        }
        if (stringId == 2131886963) {
            return "device_management.remote_control.use_passcode";
        }
        if (stringId == 2131886957) {
            return "device_management.remote_control.authentication_failed";
        }
        if (stringId == 2131886959) {
            return "device_management.remote_control.authentication_unavailable";
        }
        // Refresh, remote computer list, server list, default cloud and cloud description keys.
        if (stringId == 2131886952) {
            return "device_management.refresh";
        }
        if (stringId == 2131886954) {
            return "device_management.remote_computers";
        }
        if (stringId == 2131886965) {
            return "device_management.ssh_servers";
        }
        if (stringId == 2131886928) {
            return "device_management.default_cloud";
        }
        if (stringId == 2131886924) {
            return "device_management.cloud_description";
        }
        // Workspace count, last active, add, connect, info and detail field keys for type, status,
        // clients, workspaces and address.
        if (stringId == 2131886970) {
            return "device_management.workspace_count";
        }
        if (stringId == 2131886943) {
            return "device_management.last_active";
        }
        if (stringId == 2131886917) {
            return "device_management.add";
        }
        if (stringId == 2131886926) {
            return "device_management.connect_computer";
        }
        if (stringId == 2131886942) {
            return "device_management.info";
        }
        if (stringId == 2131886968) {
            return "device_management.type";
        }
        if (stringId == 2131886966) {
            return "device_management.status";
        }
        if (stringId == 2131886923) {
            return "device_management.clients";
        }
        if (stringId == 2131886971) {
            return "device_management.workspaces";
        }
        if (stringId == 2131886918) {
            return "device_management.address";
        }
        // Empty message, edit, edit title and field label keys for display name, hostname and
        // icon. The alias help key uses the prefix "devices.".
        if (stringId == 2131886934) {
            return "device_management.empty_message";
        }
        if (stringId == 2131886931) {
            return "device_management.edit";
        }
        if (stringId == 2131886933) {
            return "device_management.edit_title";
        }
        if (stringId == 2131886919) {
            return "device_management.display_name";
        }
        if (stringId == 2131886937) {
            return "device_management.hostname";
        }
        if (stringId == 2131886938) {
            return "device_management.icon_label";
        }
        if (stringId == 2131886920) {
            return "devices.alias_help";
        }
        // Invalid alias, unavailable and conflict keys, a "devices.error" key, reload, a shared
        // "common.cancel" key also returned by another id, and done.
        if (stringId == 2131886921) {
            return "device_management.invalid_alias";
        }
        if (stringId == 2131886969) {
            return "device_management.unavailable";
        }
        if (stringId == 2131886925) {
            return "device_management.conflict";
        }
        if (stringId == 2131886935) {
            return "devices.error";
        }
        if (stringId == 2131886953) {
            return "device_management.reload";
        }
        if (stringId == 2131886922) {
            return "common.cancel";
        }
        if (stringId == 2131886930) {
            return "device_management.done";
        }
        // Device icon keys for desktop, laptop and server.
        if (stringId == 2131886939) {
            return "device_management.icon.desktop";
        }
        if (stringId == 2131886940) {
            return "device_management.icon.laptop";
        }
        if (stringId == 2131886941) {
            return "device_management.icon.server";
        }
        // Voice settings keys for title, background mode with description, local-only notice and
        // persistence error.
        if (stringId == 2131887889) {
            return "settings.voice.title";
        }
        if (stringId == 2131887730) {
            return "realtime_voice.settings.title";
        }
        if (stringId == 2131887725) {
            return "realtime_voice.settings.background.title";
        }
        if (stringId == 2131887724) {
            return "realtime_voice.settings.background.description";
        }
        if (stringId == 2131887726) {
            return "realtime_voice.settings.local_only";
        }
        if (stringId == 2131887727) {
            return "realtime_voice.settings.persistence_error";
        }
        // Voiceprint keys for title, description, saved, re-record, delete, and delete
        // confirmation title and message.
        if (stringId == 2131887753) {
            return "realtime_voice.settings.voiceprint.title";
        }
        if (stringId == 2131887741) {
            return "realtime_voice.settings.voiceprint.description";
        }
        if (stringId == 2131887752) {
            return "realtime_voice.settings.voiceprint.saved";
        }
        if (stringId == 2131887751) {
            return "realtime_voice.settings.voiceprint.rerecord";
        }
        if (stringId == 2131887738) {
            return "realtime_voice.settings.voiceprint.delete";
        }
        if (stringId == 2131887740) {
            return "realtime_voice.settings.voiceprint.delete_title";
        }
        if (stringId == 2131887739) {
            return "realtime_voice.settings.voiceprint.delete_message";
        }
        // Voiceprint consent keys for title, body, use, storage, deletion, check and action. Each
        // line of the consent text has its own id.
        if (stringId == 2131887736) {
            return "realtime_voice.settings.voiceprint.consent_title";
        }
        if (stringId == 2131887732) {
            return "realtime_voice.settings.voiceprint.consent_body";
        }
        if (stringId == 2131887737) {
            return "realtime_voice.settings.voiceprint.consent_use";
        }
        if (stringId == 2131887735) {
            return "realtime_voice.settings.voiceprint.consent_storage";
        }
        if (stringId == 2131887734) {
            return "realtime_voice.settings.voiceprint.consent_delete";
        }
        if (stringId == 2131887733) {
            return "realtime_voice.settings.voiceprint.consent_check";
        }
        if (stringId == 2131887731) {
            return "realtime_voice.settings.voiceprint.consent_action";
        }
        // Voiceprint recording keys for title, prompt, ready, quiet, remaining and action, then
        // error keys for permission, speech and audio.
        if (stringId == 2131887750) {
            return "realtime_voice.settings.voiceprint.record_title";
        }
        if (stringId == 2131887746) {
            return "realtime_voice.settings.voiceprint.record_prompt";
        }
        if (stringId == 2131887748) {
            return "realtime_voice.settings.voiceprint.record_ready";
        }
        if (stringId == 2131887747) {
            return "realtime_voice.settings.voiceprint.record_quiet";
        }
        if (stringId == 2131887749) {
            return "realtime_voice.settings.voiceprint.record_remaining";
        }
        if (stringId == 2131887745) {
            return "realtime_voice.settings.voiceprint.record_action";
        }
        if (stringId == 2131887743) {
            return "realtime_voice.settings.voiceprint.error_permission";
        }
        if (stringId == 2131887744) {
            return "realtime_voice.settings.voiceprint.error_speech";
        }
        if (stringId == 2131887742) {
            return "realtime_voice.settings.voiceprint.error_audio";
        }
        // Live voice status keys for preparing, connecting, reconnecting, ended, ending,
        // listening, user speaking, awaiting a reply, speaking, interrupted, recovering audio and
        // requires action.
        if (stringId == 2131887761) {
            return "realtime_voice.status.preparing";
        }
        if (stringId == 2131887756) {
            return "realtime_voice.status.connecting";
        }
        if (stringId == 2131887762) {
            return "realtime_voice.status.reconnecting";
        }
        if (stringId == 2131887757) {
            return "realtime_voice.status.ended";
        }
        if (stringId == 2131887758) {
            return "realtime_voice.status.ending";
        }
        if (stringId == 2131887760) {
            return "realtime_voice.status.listening";
        }
        if (stringId == 2131887766) {
            return "realtime_voice.status.user_speaking";
        }
        if (stringId == 2131887755) {
            return "realtime_voice.status.awaiting_alnevio";
        }
        if (stringId == 2131887765) {
            return "realtime_voice.status.speaking";
        }
        if (stringId == 2131887759) {
            return "realtime_voice.status.interrupted";
        }
        if (stringId == 2131887763) {
            return "realtime_voice.status.recovering_audio";
        }
        if (stringId == 2131887764) {
            return "realtime_voice.status.requires_action";
        }
        // Live voice error keys for connection, server, input, playback, microphone permission and
        // availability, audio format, voice processing, capture, audio and unknown.
        if (stringId == 2131887685) {
            return "realtime_voice.error.connection";
        }
        if (stringId == 2131887690) {
            return "realtime_voice.error.server";
        }
        if (stringId == 2131887686) {
            return "realtime_voice.error.input_failed";
        }
        if (stringId == 2131887689) {
            return "realtime_voice.error.playback";
        }
        if (stringId == 2131887687) {
            return "realtime_voice.error.microphone_permission";
        }
        if (stringId == 2131887688) {
            return "realtime_voice.error.microphone_unavailable";
        }
        if (stringId == 2131887683) {
            return "realtime_voice.error.audio_format";
        }
        if (stringId == 2131887692) {
            return "realtime_voice.error.voice_processing_unavailable";
        }
        if (stringId == 2131887684) {
            return "realtime_voice.error.capture_unavailable";
        }
        if (stringId == 2131887682) {
            return "realtime_voice.error.audio";
        }
        if (stringId == 2131887691) {
            return "realtime_voice.error.unknown";
        }
        // Voice option keys, one per selectable voice, under "realtime_voice.voice.".
        if (stringId == 2131887775) {
            return "realtime_voice.voice.default";
        }
        if (stringId == 2131887783) {
            return "realtime_voice.voice.john";
        }
        if (stringId == 2131887779) {
            return "realtime_voice.voice.female-lingxin";
        }
        if (stringId == 2131887785) {
            return "realtime_voice.voice.mary";
        }
        if (stringId == 2131887777) {
            return "realtime_voice.voice.chuanshu";
        }
        if (stringId == 2131887781) {
            return "realtime_voice.voice.huan";
        }
        if (stringId == 2131887787) {
            return "realtime_voice.voice.xiaoxin";
        }
        // Voice description keys under "realtime_voice.settings.voice.". Their key segments do not
        // all match the voice option keys above, so a caller cannot build one key from the other.
        if (stringId == 2131887776) {
            return "realtime_voice.settings.voice.anna.description";
        }
        if (stringId == 2131887784) {
            return "realtime_voice.settings.voice.john.description";
        }
        if (stringId == 2131887780) {
            return "realtime_voice.settings.voice.eva.description";
        }
        if (stringId == 2131887786) {
            return "realtime_voice.settings.voice.mary.description";
        }
        if (stringId == 2131887778) {
            return "realtime_voice.settings.voice.chuanshu.description";
        }
        if (stringId == 2131887782) {
            return "realtime_voice.settings.voice.huan.description";
        }
        if (stringId == 2131887788) {
            return "realtime_voice.settings.voice.xiaoxin.description";
        }
        // Live voice notification keys for channel name, title and notices about created sessions,
        // completed sessions and required actions.
        if (stringId == 2131887704) {
            return "realtime_voice.notification.channel_name";
        }
        if (stringId == 2131887707) {
            return "realtime_voice.notification.title";
        }
        if (stringId == 2131887700) {
            return "realtime_voice.notice.session_created";
        }
        if (stringId == 2131887699) {
            return "realtime_voice.notice.session_completed";
        }
        if (stringId == 2131887698) {
            return "realtime_voice.notice.action_required";
        }
        // Notification state keys for muted and paused, and action keys for mute, unmute and end.
        if (stringId == 2131887705) {
            return "realtime_voice.notification.muted";
        }
        if (stringId == 2131887706) {
            return "realtime_voice.notification.paused";
        }
        if (stringId == 2131887702) {
            return "realtime_voice.notification.action.mute";
        }
        if (stringId == 2131887703) {
            return "realtime_voice.notification.action.unmute";
        }
        if (stringId == 2131887701) {
            return "realtime_voice.notification.action.end";
        }
        // Overlay keys for open, mute, unmute and end, then overlay permission title, message,
        // confirm and cancel.
        if (stringId == 2131887711) {
            return "realtime_voice.overlay.open";
        }
        if (stringId == 2131887710) {
            return "realtime_voice.overlay.mute";
        }
        if (stringId == 2131887716) {
            return "realtime_voice.overlay.unmute";
        }
        if (stringId == 2131887709) {
            return "realtime_voice.overlay.end";
        }
        if (stringId == 2131887715) {
            return "realtime_voice.overlay.permission.title";
        }
        if (stringId == 2131887714) {
            return "realtime_voice.overlay.permission.message";
        }
        if (stringId == 2131887713) {
            return "realtime_voice.overlay.permission.confirm";
        }
        if (stringId == 2131887712) {
            return "realtime_voice.overlay.permission.cancel";
        }
        // First-use guide keys for title, subtitle, start and close, then microphone permission
        // keys for title, message, open settings and cancel.
        if (stringId == 2131887696) {
            return "realtime_voice.first_use_guide.title";
        }
        if (stringId == 2131887695) {
            return "realtime_voice.first_use_guide.subtitle";
        }
        if (stringId == 2131887694) {
            return "realtime_voice.first_use_guide.start";
        }
        if (stringId == 2131887693) {
            return "realtime_voice.first_use_guide.close_accessibility";
        }
        if (stringId == 2131887721) {
            return "realtime_voice.permission.microphone.title";
        }
        if (stringId == 2131887719) {
            return "realtime_voice.permission.microphone.message";
        }
        if (stringId == 2131887720) {
            return "realtime_voice.permission.microphone.open_settings";
        }
        if (stringId == 2131887718) {
            return "realtime_voice.permission.microphone.cancel";
        }
        // Accessibility keys for starting, ending, muting, unmuting and opening settings, then
        // retry and unavailable.
        if (stringId == 2131887754) {
            return "realtime_voice.start_accessibility";
        }
        if (stringId == 2131887681) {
            return "realtime_voice.end_accessibility";
        }
        if (stringId == 2131887697) {
            return "realtime_voice.mute_accessibility";
        }
        if (stringId == 2131887774) {
            return "realtime_voice.unmute_accessibility";
        }
        if (stringId == 2131887708) {
            return "realtime_voice.open_settings_accessibility";
        }
        if (stringId == 2131887722) {
            return "realtime_voice.retry";
        }
        if (stringId == 2131887773) {
            return "realtime_voice.unavailable";
        }
        // Transcript keys for empty, thinking and view details, then title, continuation title and
        // hint, and binding keys.
        if (stringId == 2131887771) {
            return "realtime_voice.transcript.empty";
        }
        if (stringId == 2131887770) {
            return "realtime_voice.transcript.dispatch_thinking";
        }
        if (stringId == 2131887772) {
            return "realtime_voice.transcript.view_details";
        }
        if (stringId == 2131887769) {
            return "realtime_voice.title";
        }
        if (stringId == 2131887768) {
            return "realtime_voice.task_continuation.title";
        }
        if (stringId == 2131887767) {
            return "realtime_voice.task_continuation.hint";
        }
        if (stringId == 2131887680) {
            return "realtime_voice.binding.task";
        }
        if (stringId == 2131887679) {
            return "realtime_voice.binding.project";
        }
        // Back accessibility, degraded scheduler and stale pending interaction keys.
        if (stringId == 2131887678) {
            return "realtime_voice.back_accessibility";
        }
        if (stringId == 2131887723) {
            return "realtime_voice.scheduler.degraded";
        }
        if (stringId == 2131887717) {
            return "realtime_voice.pending_interaction.stale";
        }
        // Voice history keys for section title, default title, delete confirmation, resume, empty
        // list, load failure, empty and details.
        if (stringId == 2131888205) {
            return "voice_history.section_title";
        }
        if (stringId == 2131888199) {
            return "voice_history.default_title";
        }
        if (stringId == 2131888200) {
            return "voice_history.delete.confirm_title";
        }
        if (stringId == 2131888203) {
            return "voice_history.resume";
        }
        if (stringId == 2131888201) {
            return "voice_history.list_empty";
        }
        if (stringId == 2131888202) {
            return "voice_history.load_failed";
        }
        if (stringId == 2131888206) {
            return "voice_history.empty";
        }
        if (stringId == 2131888204) {
            return "voice_history.scheduler_details";
        }
        // A shared "common.load_more" key, then child keys of the persistence error key returned
        // earlier, a ".title" and a ".confirm". Both are plain literals, not built from the parent
        // key.
        if (stringId == 2131886660) {
            return "common.load_more";
        }
        if (stringId == 2131887729) {
            return "realtime_voice.settings.persistence_error.title";
        }
        if (stringId == 2131887728) {
            return "realtime_voice.settings.persistence_error.confirm";
        }
        // Reached only when no test above matched, so every unlisted id, including zero and
        // negative ids, yields null. Callers must check for null before using the key.
        return null;
    }
}
